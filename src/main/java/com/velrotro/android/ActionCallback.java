/*
 * Interface for reacting to a primary and a secondary user action.
 */
package com.velrotro.android;

public interface ActionCallback {
    void onPrimaryAction();
    void onSecondaryAction();
}
