/*
 * Pairs a long array with an object array in final fields; the only constructor fixes size at 0.
 */
package app.util.collections;

public final class ArrayMapStorage {
    public final int size;
    public final long[] hashes;
    public final Object[] array;

    public ArrayMapStorage(long[] hashes, Object[] array) {
        this.size = 0;
        this.hashes = hashes;
        this.array = array;
    }
}
