/*
 * Mutable holder for a timestamp, a retry count and a payload.
 */
package app.tasks3;

public final class RequestState {
    public long timestamp;
    public int retryCount;
    public Object payload;
}
