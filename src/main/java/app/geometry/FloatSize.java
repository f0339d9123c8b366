/*
 * Immutable width-and-height pair compared by exact float values, used as the result of size
 * calculations.
 */
package app.geometry;

public final class FloatSize {
    /**
     * The horizontal extent of this size.
     */
    public final float width;

    /**
     * The vertical extent of this size.
     */
    public final float height;


    public FloatSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null || !(other instanceof FloatSize)) return false;
        if (this == other) return true;
        FloatSize otherValue = (FloatSize) other;
        if (width != otherValue.width) return false;
        if (height != otherValue.height) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // XOR of the raw bit patterns, so any square size such as 2x2 hashes to 0.
        return Float.floatToIntBits(width) ^ Float.floatToIntBits(height);
    }

    @Override
    public final String toString() {
        // Prints as "3.0x4.0" for width 3 and height 4.
        return width + "x" + height;
    }

}
