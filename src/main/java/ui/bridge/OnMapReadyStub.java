/*
 * Wraps a RefreshCallback in a binder stub under the map-ready callback interface descriptor, so a
 * remote map delegate can call it back.
 */
package ui.bridge;

import java.util.Objects;

import maps.delegate.MapReadyCallbackStub;

public final class OnMapReadyStub extends MapReadyCallbackStub {
    public final RefreshCallback callback;

    public OnMapReadyStub(MapFragmentHandle handle, RefreshCallback callback) {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback", 3);
        this.callback = callback;
        // The handle is only null-checked and not stored; a null handle throws
        // NullPointerException.
        Objects.requireNonNull(handle);
    }


}
