/*
 * Holds a short and a long usage description plus an int id, and an unset id reads 0 and prints
 * without quotes.
 */
package insurance.model;

public final class MotorUsage {
  public String description;
  public String longDescription;
  public int insuredAssetUsageId;

  public MotorUsage() {}

  @Override
  public final String toString() {
    return "MotorUsages{" + "description='" + this.description + '\'' + ", longDescription='" + this.longDescription
        + '\'' + ", insuredassetusageid=" + this.insuredAssetUsageId + '}';
  }
}
