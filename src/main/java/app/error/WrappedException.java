/*
 * An unchecked exception carrying a detail message and an underlying cause.
 */
package app.error;

public final class WrappedException extends RuntimeException {

    public WrappedException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
