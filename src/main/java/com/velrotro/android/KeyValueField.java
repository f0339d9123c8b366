/*
 * Pairs a label and value with raw text, and keeps a copy of that text minus its first character
 * and surrounding whitespace.
 */
package com.velrotro.android;

public final class KeyValueField {
    public final String label;
    public final String value;
    public String trimmed = "";
    public String rawText;

    public KeyValueField(String label, String value, String text) {
        this.label = label;
        this.value = value;

        this.rawText = text;
        // text must be non-null and non-empty, or substring(1) throws. For example, "-42 " becomes
        // "42".
        trimmed = rawText.substring(1).trim();
    }
}
