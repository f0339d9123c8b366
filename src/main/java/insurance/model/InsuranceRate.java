/*
 * Holds one rate entry as strings: factor description, rate id, car value, coverage type and level
 * ids, and questions. toString wraps each in single quotes, so an unset field prints as 'null'.
 */
package insurance.model;

public final class InsuranceRate {
  public String factorDescription;
  public String insuranceRateId;
  public String carValue;
  public String coverageTypeId;
  public String coverageLevelId;
  public String questions;

  public InsuranceRate() {}

  @Override
  public final String toString() {
    return "MotorCoveragesAnswers{" + "factorDescription='" + this.factorDescription + '\'' + ", insuranceRateID='"
        + this.insuranceRateId + '\'' + ", carValue='" + this.carValue + '\'' + ", coverageTypeID='" + this.coverageTypeId
        + '\'' + ", coverageLevelID='" + this.coverageLevelId + '\'' + ", questions='" + this.questions + '\'' + '}';
  }
}
