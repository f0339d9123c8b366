/*
 * Wraps a fragment together with its remote map delegate so a caller can request the map
 * asynchronously. requestMapAsync wraps the caller's callback in an OnMapReadyStub, writes that
 * stub as a binder into a parcel from the delegate, and sends it as a one-way void call. A remote
 * failure surfaces as the unchecked RuntimeRemoteException.
 */
package ui.bridge;

import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.w_2;

import app.preferences.Preconditions;
import app.update.ipc.BaseProxy;

import maps.delegate.MapFragmentDelegate;
import maps.ipc.ParcelUtil;

import remote.RuntimeRemoteException;

public final class MapFragmentHandle {

    public final MapFragmentDelegate mapDelegate;
    public final w_2 fragment;


    public MapFragmentHandle(w_2 fragment, MapFragmentDelegate mapDelegate) {
        this.mapDelegate = mapDelegate;
        // The null check runs before assignment, so a handle never holds a null fragment.
        // mapDelegate is not checked.
        Preconditions.checkNotNull(fragment);
        this.fragment = fragment;
    }

    /**
     * Requests the map; the callback is notified once it is ready.
     *
     * @param callback The callback to be triggered when the map is ready.
     */
    public final void requestMapAsync(final RefreshCallback callback) {
        try {
            BaseProxy proxy = this.mapDelegate;
            OnMapReadyStub stub = new OnMapReadyStub(this, callback);
            Parcel request = proxy.newRequest();
            ParcelUtil.writeBinder(request, stub);
            // Transaction code 12 on the delegate carries the binder stub. The callback is invoked
            // later from the remote side, not before this method returns.
            proxy.callVoid(12, request);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }


}
