package validation;

/**
 * A validation rule attached to an insurance question: its type and the message shown when the
 * answer breaks it.
 */
public final class FieldValidator {
    public String type;
    public String message;
}
