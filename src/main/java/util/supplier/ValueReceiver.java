package util.supplier;

/**
 *
 * Receives a value supplier.
 *
 */
public interface ValueReceiver {
    /**
     * Gives the receiver the supplier it reads values from.
     */
    public void setSource(ValueSupplier valueSupplier);
}
