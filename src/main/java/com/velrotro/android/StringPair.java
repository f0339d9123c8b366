/*
 * Holds two mutable strings with no behaviour; both start null.
 */
package com.velrotro.android;

public final class StringPair {
    public String first, second;
}
