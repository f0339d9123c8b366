package com.velrotro.android;

/**
 * Holds a fixed text with a mutable count and label.
 */
public final class InputField {
    public final String text;
    public int count;
    public String label = "";
    /** The quick-service tile's icon, a drawable id. */
    public int iconRes;

    public InputField(String text) {
        this.text = text;
    }
}
