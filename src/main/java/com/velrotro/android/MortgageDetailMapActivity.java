package com.velrotro.android;

import android.location.Location;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.insurance.ui.DispatchClickListener;

/**
 * The selected property (DestinationDetailsActivity.selectedProperty) on a map with the route to
 * it: once the map is ready the property gets a marker, and from the device's last known position
 * (origin) the route is fetched and drawn by DirectionsTask, which also shows the travel time in
 * durationText. GET DIRECTIONS hands the trip to a maps app (DispatchClickListener case 14).
 */
public class MortgageDetailMapActivity extends AppCompatActivity implements OnMapReadyCallback {
    public GoogleMap googleMap;
    public TextView durationText;
    public LatLng origin;
    /** The address line that a reverse geocode (ScreenTask task 20) fills, and its progress view. */
    public ProgressBar progressBar;
    public TextView addressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mortgage_detail_map);
        this.durationText = findViewById(R.id.detail_map_duration);
        findViewById(R.id.detail_map_directions).setOnClickListener(new DispatchClickListener(14, this));
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_map_container, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        Destination property = DestinationDetailsActivity.selectedProperty;
        LatLng destination = new LatLng(Double.parseDouble(property.latitude), Double.parseDouble(property.longitude));
        map.addMarker(new MarkerOptions().position(destination).title(property.title));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(destination, 14f));
        try {
            LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, location -> {
                if (location != null) {
                    showRoute(location, destination);
                }
            });
        } catch (SecurityException e) {
            Toast.makeText(this, "Allow location access to see the route", Toast.LENGTH_LONG).show();
        }
    }

    private void showRoute(Location location, LatLng destination) {
        this.origin = new LatLng(location.getLatitude(), location.getLongitude());
        this.googleMap.addMarker(new MarkerOptions().position(this.origin).title("You are here"));
        new DirectionsTask(this, 0).execute(ServiceRequests.buildDirectionsUrl(this.origin, destination));
    }
}
