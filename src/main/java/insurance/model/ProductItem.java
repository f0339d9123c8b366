/*
 * Holds one quote list entry, with name, type, duration, provider, product id, description and
 * price all kept as strings. toString prints every field in single quotes.
 */
package insurance.model;

public final class ProductItem {
  public String name;
  public String type;
  public String duration;
  public String provider;
  public String productId;
  public String description;
  public String price;

  public ProductItem() {}

  @Override
  public final String toString() {
    return "QuotesList{name='" + this.name + '\'' + ", type='" + this.type + '\'' + ", duration='" + this.duration
        + '\'' + ", provider='" + this.provider + '\'' + ", productID='" + this.productId + '\'' + ", description='"
        + this.description + '\'' + ", price='" + this.price + '\'' + '}';
  }
}
