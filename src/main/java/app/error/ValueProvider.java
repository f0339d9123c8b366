/*
 * Declares one no-argument method that supplies an untyped Object value.
 */
package app.error;

public interface ValueProvider {
    Object get();
}
