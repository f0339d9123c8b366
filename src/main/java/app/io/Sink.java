package app.io;

import java.io.Closeable;
import java.io.Flushable;

/**
 * Sinks for byte events.
 */
public interface Sink extends Closeable, Flushable {

    /**
     * Write sequential data to this sink.
     *
     * @param source A source to read data from.
     * @param byteCount Number of bytes to write.
     */
    public abstract void write(DashboardItem source, long byteCount);

    /**
     * Sync all buffered data to the sink media.
     */
    @Override
    public abstract void flush();

    /** Return the timeout for this sink. */
    public abstract ActivationTask timeout();

    /**
     * Close the sink and its resources.
     */
    @Override
    public abstract void close();
}
