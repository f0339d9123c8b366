package forms;

/**
 * One field of a claim's template as the customer's insurance details return it: its label, type
 * and name; kind is the field's section number.
 */
public final class ClaimTemplateField {
    public final int kind;
    public final String label;
    public final String type;
    public final String name;

    public ClaimTemplateField(int kind, String label, String type, String name) {
        this.kind = kind;
        this.label = label;
        this.type = type;
        this.name = name;
    }
}
