package models;

/** A field of the check-off loan application form. */
public class FormField {
    public String fieldName;
    public String fieldLabel;
    public String type;
    public String inputType;
    public String optional;
    public String order;
    public String data;
    public String value;
}
