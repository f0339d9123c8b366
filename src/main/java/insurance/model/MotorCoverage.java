/*
 * Holds a coverage type id, a description and a raw ArrayList of level items, and toString prints
 * the list through its own toString, or null.
 */
package insurance.model;

import java.util.ArrayList;

public final class MotorCoverage {
  public String coverageTypeId;
  public String description;
  public ArrayList coverageLevelItems;

  public MotorCoverage() {}

  @Override
  public final String toString() {
    return "MotorCoverages{" + "coverageTypeID='" + this.coverageTypeId + '\'' + ", description='" + this.description
        + '\'' + ", coverageLevelItemsArraylist" + "=" + (this.coverageLevelItems) + '}';
  }
}
