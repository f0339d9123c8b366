/*
 * Plain data holder for a car model, linked to its make through carMakeId, with a toString for
 * logging.
 */
package insurance.model;

public final class CarModel {
  public String carModelName;
  public String carModelId;
  public String carMakeId;

  public CarModel() {}

  @Override
  public final String toString() {
    return "CarModels{carmodelname='" + this.carModelName + '\'' + ", carmodelid='" + this.carModelId + '\''
        + ", carmakeid='" + this.carMakeId + '\'' + '}';
  }
}
