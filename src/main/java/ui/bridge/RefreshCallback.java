/*
 * Receives the map object once the remote map reports that it is ready.
 */
package ui.bridge;

public interface RefreshCallback {

    /**
     * Called when the map is ready to be used.
     */
    void onMapReady(maps.LoanEntry map);
}
