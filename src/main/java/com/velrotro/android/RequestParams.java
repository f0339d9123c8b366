/*
 * Bundles a fixed label, timestamp and kind with an amount that starts at 0.0 and stays writable.
 */
package com.velrotro.android;

public final class RequestParams {
    public double amount;
    public final long timestamp;
    public final String label;
    public final int kind;

    public RequestParams(String label, long timestamp, int kind) {
        this.timestamp = timestamp;
        this.label = label;
        this.kind = kind;
    }
}
