package util.supplier;

/** Supplies a value. */
public interface ValueSupplier {
    /**
     * Returns the current value; the type is left to the caller.
     */
    public Object get();
}
