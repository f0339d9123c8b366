/*
 * Shows the selected destination on a map. Once its activity exists, the fragment requests the map
 * asynchronously; onMapReady centres on the selected destination's coordinates with a titled
 * marker, otherwise on the device's last known location, otherwise on a fixed default centre, then
 * zooms to 6.2. The loader callbacks build a DestinationLoader around
 * DestinationDetailsActivity.selectedProperty and turn each result with usable coordinates into a
 * marker, recording each marker and its Destination in markerDestinations. Exceptions in both
 * paths are swallowed.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import app.loader.DestinationLoader;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.CameraUpdate;
import androidx.loader.content.Loader;

public class DestinationMapFragment extends SupportMapFragment
        implements OnMapReadyCallback, LoaderManager.LoaderCallbacks {

    public CameraUpdate zoomUpdate;
    public CameraUpdate centerUpdate;
    public GoogleMap googleMap;
    // Holds map of markers and attractions
    public final HashMap<Marker, Destination> markerDestinations = new HashMap<>();

    public DestinationMapFragment() {
        new ArrayList<>();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onMapReady is delivered later on the main thread, and googleMap stays null until it
        // runs.
        getMapAsync(this);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Resources resources = getResources();

        final int fragmentWidthHeightRatio
                = resources.getInteger(com.velrotro.android.R.integer.image_width_height_ratio);

        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        try {

            googleMap.getUiSettings().setMyLocationButtonEnabled(true);

            // The zoom and a default centre are prepared first, so the camera still moves when
            // neither stored coordinates nor a last known location exist.
            zoomUpdate = CameraUpdateFactory.zoomTo(6.2f);

            centerUpdate = CameraUpdateFactory.newLatLng(new LatLng(0.400, 37.850));

            Marker mapMarker;

            LatLng latLong;

            // Coordinates count only when both strings are non-null, non-empty and not "null"; a
            // non-numeric value makes parseDouble throw, and the catch below then skips the camera
            // moves and the listener.
            if ((DestinationDetailsActivity.selectedProperty.latitude != null) && (!DestinationDetailsActivity.selectedProperty.latitude.equals("null")) && (!DestinationDetailsActivity.selectedProperty.latitude.equals("")) &&
                    (DestinationDetailsActivity.selectedProperty.longitude != null) && (!DestinationDetailsActivity.selectedProperty.longitude.equals("null")) && (!DestinationDetailsActivity.selectedProperty.longitude.equals(""))
                    )
            {
                latLong = new LatLng(Double.parseDouble(DestinationDetailsActivity.selectedProperty.latitude), Double.parseDouble(DestinationDetailsActivity.selectedProperty.longitude));

                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(latLong);
                markerOption.title(DestinationDetailsActivity.selectedProperty.title);
                mapMarker = googleMap.addMarker(markerOption);

                centerUpdate = CameraUpdateFactory.newLatLng(new LatLng(latLong.latitude, latLong.longitude));
            }
            else
            {
                LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

                // getBestProvider with true considers only enabled providers; a null last fix
                // leaves the default centre in place, and a missing location permission raises a
                // SecurityException that the catch absorbs.
                Criteria criteria = new Criteria(); String bestProvider = locationManager.getBestProvider(criteria, true); Location location = locationManager.getLastKnownLocation(bestProvider); if (location != null) { centerUpdate = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())); }
            }

                // moveCamera jumps to the centre at once, and animateCamera then zooms smoothly to
                // 6.2 around it.
                googleMap.moveCamera(centerUpdate);
                googleMap.animateCamera(zoomUpdate);

            // register the info window click listener through the map binder
            MarkerClickCallback callback = new MarkerClickCallback(0, this);
            // The callback receives this fragment, which holds markerDestinations.
            googleMap.setOnInfoWindowClickListener(callback);
        } catch (Exception ex) {
        }
    }

    @Override
    public final void onLoadFinished(Loader loader, Object object) {

        // Unchecked cast: the loader has to deliver a List of Destination; a null or empty list
        // adds no markers.
        List<Destination> results = (List<Destination>) object;
        Destination result;

        if (results != null && results.size() > 0) {
            MarkerOptions markerOptions;
            Marker mapMarker;

            double lat;
            double lng;
            LatLng latLong;

            for (int i = 0; i < results.size(); i++) {
                result = results.get(i);

                try
                {
                    // Each record is parsed inside its own try, so a latitude such as "abc" skips
                    // only that record and the loop moves on to the next one.
                    if ((result.latitude != null) && (!result.latitude.equals("null")) && (!result.latitude.equals("")) &&
                            (result.longitude != null) && (!result.longitude.equals("null")) && (!result.longitude.equals("")))
                    {
                        lat = Double.parseDouble(result.latitude);
                        lng = Double.parseDouble(result.longitude);

                        latLong = new LatLng(lat, lng);

                        markerOptions = new MarkerOptions();
                        markerOptions.position(latLong);
                        markerOptions.title(result.title);
                        mapMarker = googleMap.addMarker(markerOptions);

                        // Specifies which marker to use for which icon.
                        if (result.type == 1) {
                            mapMarker.setIcon(BitmapDescriptorFactory.fromResource(com.velrotro.android.R.drawable.ic_map_marker_pink));
                        } else {
                            mapMarker.setIcon(BitmapDescriptorFactory.fromResource(com.velrotro.android.R.drawable.ic_map_marker_pink));
                        }
                        // Only markers that were added successfully and given an icon are
                        // recorded.
                        markerDestinations.put(mapMarker, result);
                    }
                } catch (Exception ex) {
                }
            }
        }

    }

    @androidx.annotation.NonNull
    @Override
    public final Loader onCreateLoader(int loaderId, Bundle args) {
        // The loader gets the current selectedProperty as its origin, mode 2 and an empty search
        // string; the same kind of loader is returned for every loaderId.
        FragmentActivity hostActivity = getActivity();
        Destination selected = DestinationDetailsActivity.selectedProperty;
        DestinationLoader loader = new DestinationLoader(hostActivity);
        loader.origin = selected;
        loader.mode = 2;
        loader.search = "";
        return loader;
    }

    /**
     * Nothing is cleared on reset: markers already on the map and the entries in
     * markerDestinations stay.
     */
    @Override
    public final void onLoaderReset(Loader loader) {

    }

}
