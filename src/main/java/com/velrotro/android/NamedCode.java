/*
 * Immutable pair of a display label and an integer code.
 */
package com.velrotro.android;

public final class NamedCode {

    public final String label;
    public final int code;

    public NamedCode(String label, int code) {
        this.code = code;
        this.label = label;
    }
}
