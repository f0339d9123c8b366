/*
 * Shared ArrayMapStorage instance backed by zero-length arrays, with size 0.
 */
package app.util.collections;

public abstract class EmptyContainers {
    public static final ArrayMapStorage EMPTY = new ArrayMapStorage(new long[0], new Object[0]);
}
