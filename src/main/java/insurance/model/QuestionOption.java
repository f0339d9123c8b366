/*
 * Holds one selectable answer option: label, icon, stored and displayed values, a message and
 * whether it starts selected. toString ends with a fixed formElementsArraylist=null entry.
 */
package insurance.model;

public final class QuestionOption {
  public String label;
  public String icon;
  public String optionValue;
  public String displayValue;
  public String message;
  public boolean preselected;

  @Override
  public final String toString() {
    return "QuestionOptions{label='" + this.label +
        "', icon='" + this.icon +
        "', optionvalue='" + this.optionValue +
        "', displayvalue='" + this.displayValue +
        "', message='" + this.message +
        "', preselected=" + this.preselected +
        ", formElementsArraylist=null" +
        '}';
  }
}
