/*
 * Carries no fields or behaviour of its own.
 */
package com.velrotro.android;

public final class EmptyHolder {
    public EmptyHolder() {
    }
}
