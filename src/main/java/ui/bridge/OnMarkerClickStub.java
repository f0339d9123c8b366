/*
 * Wraps a MarkerClickCallback in a binder stub under the marker-click listener descriptor, so a
 * remote map can report clicks.
 */
package ui.bridge;

import java.util.Objects;

import maps.delegate.MarkerClickListenerStub;

public final class OnMarkerClickStub extends MarkerClickListenerStub {
    public final MarkerClickCallback listener;
    public OnMarkerClickStub(maps.LoanEntry map, MarkerClickCallback listener) {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener", 3);
        this.listener = listener;
        // The map is only null-checked and not stored; a null map throws NullPointerException.
        Objects.requireNonNull(map);
    }
}
