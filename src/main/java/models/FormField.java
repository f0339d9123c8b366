package models;

/** A field of the check-off loan application form. */
public class FormField {
    public String fieldName;
    public String fieldLabel;
    public int type;
    public String inputType;
    public boolean optional;
    public int order;
    /** The field's options (a JSON list of name/value) for select fields. */
    public String data;
}
