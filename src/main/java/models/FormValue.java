package models;

/** The value entered for one field of the check-off loan application form. */
public class FormValue {
    public String fieldName;
    public String type;
    public String value;
    public boolean optional;
}
