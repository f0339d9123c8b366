/*
 * Notifies a listener with no arguments that some state changed.
 */
package ui.bridge;

public interface StateListener {
    void onStateChanged();
}
