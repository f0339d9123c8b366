package app.io;

import java.io.Closeable;

/**
 * Sources for byte events.
 */
public interface Source extends Closeable {

    /**
     * Reads up to {@code byteCount} bytes from this source into {@code sink}.
     *
     * @param sink The destination to write data to.
     * @param byteCount The maximum number of bytes to read.
     *
     * @return The number of bytes read.
     */
    public abstract long read(DashboardItem sink, long byteCount);

    /**
     * Returns the timeout for this source.
     *
     * @return The timeout for this source.
     */
    public abstract ActivationTask timeout();

    /**
     * Closes this source and releases the resources it holds.
     */
    @Override
    public abstract void close();
}
