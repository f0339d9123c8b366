/*
 * Plain data holder for a car make's name and id, with a readable toString.
 */
package insurance.model;

public final class CarMake {
  public String carMakeName;
  public String carMakeId;

  public CarMake() {}

  @Override
  public final String toString() {
    return "CarMakes{carmakename='" + this.carMakeName + '\'' + ", carmakeid='" + this.carMakeId + '\'' + '}';
  }
}
