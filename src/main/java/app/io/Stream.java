package app.io;

import java.io.IOException;

/**
 * A two-way stream made of a {@link Source} for reading and a {@link Sink}
 * for writing.
 *
 * @see app.io.Source
 * @see app.io.Sink
 */
public interface Stream {

    /** Returns [Source] for reading from this stream. */
    public abstract Source source();

    /** Returns [Sink] for writing to this stream. */
    public abstract Sink sink();

    /**
     * Cancels this stream.
     *
     * @throws IOException if an I/O error occurs.
     */
    public abstract void cancel() throws IOException;
}
