/*
 * Supplies a fixed default buffer size of 512 bytes through one static method.
 */
package app.view;

public abstract class BufferSizes {

    public static int defaultBufferSize() {
        return 512;
    }
}
