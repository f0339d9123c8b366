/*
 * Holds a product type, its explanation text and its product id as strings, and toString prints
 * all three in quotes.
 */
package insurance.model;

public final class ProductTypeItem {
  public String productType;
  public String productExplanation;
  public String productId;

  public ProductTypeItem() {}

  @Override
  public final String toString() {
    return "PersonalAccidentCategories{" + "productType='" + this.productType + '\'' + ", productExplanation='"
        + this.productExplanation + '\'' + ", productID='" + this.productId + '\'' + '}';
  }
}
