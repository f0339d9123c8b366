/*
 * Declares an empty abstract base class with no members of its own.
 */
package app.util;

public abstract class AbstractBridge {
}
