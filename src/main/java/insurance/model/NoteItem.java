/*
 * Plain holder for a note's type, long description and product type id, and toString prints each
 * value in quotes.
 */
package insurance.model;

public final class NoteItem {
  public String type;
  public String longDescription;
  public String insuranceProductTypeId;

  public NoteItem() {}

  @Override
  public final String toString() {
    return "PrivateMotorCategories{type='" + this.type + '\'' + ", longDescription='" + this.longDescription + '\''
        + ", insuranceProductTypeID='" + this.insuranceProductTypeId + '\'' + '}';
  }
}
