/*
 * Plain holder for a claim category's description, claim type id, template and product category
 * id, and toString prints all four, each in quotes.
 */
package insurance.model;

public final class ClaimCategory {
  public String description;
  public String claimTypeId;
  public String claimTypeTemplate;
  public String productCategoryId;

  public ClaimCategory() {}

  @Override
  public final String toString() {
    return "ClaimCategories{description='" + this.description + '\'' + ", claimTypeID='" + this.claimTypeId + '\''
        + ", claimTypeTemplate='" + this.claimTypeTemplate + '\'' + ", productCategoryID='" + this.productCategoryId
        + '\'' + '}';
  }
}
