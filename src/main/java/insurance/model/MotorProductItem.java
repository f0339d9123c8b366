/*
 * Holds one motor quote: descriptive and pricing fields plus a raw ArrayList of coverages. Price
 * and duration stay as text, so nothing is parsed as a number here. toString prints each string
 * field in single quotes and appends the list's own toString.
 */
package insurance.model;

import java.util.ArrayList;

public final class MotorProductItem {
  public String description;
  public String duration;
  public String provider;
  public String insuredAssetTypeDescription;
  public String price;
  public String productId;
  public String name;
  public ArrayList coverages;

  public MotorProductItem() {}

  @Override
  public final String toString() {
    return "QuotesMotor{description='"
        + this.description
        + '\''
        + ", duration='"
        + this.duration
        + '\''
        + ", provider='"
        + this.provider
        + '\''
        + ", insuredassettypedescription='"
        + this.insuredAssetTypeDescription
        + '\''
        + ", price='"
        + this.price
        + '\''
        + ", productid='"
        + this.productId
        + '\''
        + ", name='"
        + this.name
        + '\''
        + ", coveragesArraylist="
        + (this.coverages)
        + '}';
  }
}
