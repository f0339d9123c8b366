package com.velrotro.android;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;

import app.task.ApiTask;

/**
 * Deals near me. Hosts the deals list (ProductFilterFragment) and loads the deals once the location
 * client is connected: ApiTask task 3 sends the last known location with the filter the list has set
 * in the four statics below, or, when there is no location or no Play services connection, the fixed
 * coordinates ApiTask falls back to. The loaded deals stand in pendingLocations, and each deal gets a
 * geofence through apiClient.
 */
public class DealsActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * The deals filter the list sends with the request, as ApiTask joins them ("a*b*c*d"): the
     * category and vendor ids picked in the filter panel, then two more values; 0, 0, -1 and -1 (the
     * values the list resets them to) send no filter.
     */
    public static long lastFixTimeMs = 0L;
    public static long lastFixIntervalMs = 0L;
    public static long lastLocationTimeMs = -1L;
    public static long lastLocationIntervalMs = -1L;

    public final ArrayList<OfferItem> pendingLocations = new ArrayList<>();
    public MyApplication app;
    public ProductFilterFragment dealsFragment;
    public GoogleApiClient locationClient;
    public GeofencingClient apiClient;
    public AlertDialog alertDialog;
    public ActionBar actionBar;

    /** Walks a long answer in 4000-character pieces, the most one log line holds (release builds log none). */
    public static void logLongMessage(String message) {
        if (message.length() > 4000) {
            logLongMessage(message.substring(4000));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deals);
        app = (MyApplication) getApplication();

        Toolbar toolbar = findViewById(R.id.tool_bar);
        TextView title = toolbar.findViewById(R.id.activity_title);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        title.setText("DEALS & OFFERS");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        dealsFragment = new ProductFilterFragment();
        dealsFragment.setArguments(new Bundle());
        getSupportFragmentManager().beginTransaction().replace(R.id.Content_fragment, dealsFragment).commit();

        apiClient = LocationServices.getGeofencingClient(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 6);
            return;
        }
        locationClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (locationClient != null) {
            locationClient.connect();
        }
    }

    @Override
    public final void onStop() {
        if (locationClient != null) {
            locationClient.disconnect();
        }
        super.onStop();
    }

    /** Loads the deals around the last known location (null when none is known yet). */
    @Override
    public final void onConnected(Bundle connectionHint) {
        Location location = null;
        try {
            location = LocationServices.FusedLocationApi.getLastLocation(locationClient);
        } catch (SecurityException e) {
        }
        loadDeals(location);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        locationClient.connect();
    }

    /** Without a location service the deals are loaded around the fixed coordinates. */
    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult result) {
        loadDeals(null);
    }

    /** Loads the deals once per screen: a reconnect keeps the list that stands. */
    public final void loadDeals(Location location) {
        if (pendingLocations.isEmpty()) {
            new ApiTask(this, location).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Location granted (6): the screen restarts with the permission; refused: it closes. */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 6) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent refresh = getIntent();
                refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(refresh);
            } else {
                finish();
            }
        }
    }
}
