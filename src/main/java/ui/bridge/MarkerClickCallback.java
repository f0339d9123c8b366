/*
 * Receives the marker the user clicked.
 */
package ui.bridge;

/**
 * Callback invoked when a marker is clicked.
 */
public interface MarkerClickCallback {
    void onMarkerClick(maps.model.Marker marker);
}
