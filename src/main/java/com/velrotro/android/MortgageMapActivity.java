/*
 * Shows the places held in the static mapPlaces list as markers on a Google map, and reports the
 * device's location and address through the fused location API. onCreate builds the location
 * request and a GoogleApiClient, onStart connects it, and onStop removes updates and disconnects.
 * A successful connection makes onConnected start updates if they were requested and ask the map
 * fragment for the map. onMapReady then sets up the camera and listeners and adds the markers. The
 * updates-requested flag is saved to shared preferences on pause and read back on resume, and
 * checkPlayServices guards location calls by showing an error dialog through ErrorDialogFragment.
 */
package com.velrotro.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import app.async.ScreenTask;
import com.google.android.gms.maps.GoogleMap;
import app.insurance.ui.DispatchClickListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.common.GoogleApiAvailability;
import app.tasks2.ServiceSuccessListener;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.CameraUpdate;

public  class MortgageMapActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
	GoogleApiClient.OnConnectionFailedListener, LocationListener
	{
	public TextView addressView, resultView, statusView, messageView;
	public GoogleMap map;
	/**
	 * Static, so every instance of this activity sees the same list; entries are cast to
	 * Destination, whose latitude and longitude strings are parsed in addPlaceMarkers, and nothing
	 * in this class adds to it.
	 */
	public static final ArrayList mapPlaces=new ArrayList<Destination>();
	public ProgressBar progressBar;
	public LocationRequest locationRequest;
	public GoogleApiClient apiClient;
	/**
	 * Read by onConnected to decide whether to start updates, written by startUpdates and
	 * stopUpdates, and saved and restored through shared preferences in onPause and onResume.
	 */
	public boolean updatesRequested = false ;
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	public ActionBar actionBar;
	public int markerCount=0; 
	@Override
	public void onMapReady(GoogleMap googleMap){
	// map must be stored first, because setupMap and addPlaceMarkers both dereference it.
	this.map=googleMap;
	setupMap();
	// The map arrives through getMapAsync from onConnected, so the client is normally connected
	// here; if it has disconnected in between, no markers are added.
	if (apiClient.isConnected()) addPlaceMarkers();
	}
	@SuppressLint("NewApi")
	public void getAddress(View v) {
		// With no Geocoder backend the user gets a toast and nothing else happens.
		if (!Geocoder.isPresent()) {
			Toast.makeText(this,
					getString(R.string.no_geocoder_available),
					Toast.LENGTH_LONG).show();
			return;
		}
		if (checkPlayServices()) {
			// getLastLocation can return null when no fix is known, and the value is passed to
			// ScreenTask unchanged; the progress bar is shown before the task starts.
			Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
			progressBar.setVisibility(View.VISIBLE);
			(new ScreenTask(this, this, 22)).execute(location);
		}
	}
	@Override
	public void onLocationChanged(Location location) {
		// Runs for each fused update delivered after startUpdates or onConnected requested them,
		// and puts the formatted location into the address view.
		messageView.setText(R.string.location_updated);
		addressView.setText(AddressFormatter.formatAddress(this,
				location));
	}
	public void getLocation(View v) {
		if (checkPlayServices()) {
			Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
			addressView.setText(AddressFormatter.formatAddress(this,
					location));
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 9000 is the request code that onConnectionFailed passes to startResolutionForResult, so
		// this branch handles the result of that resolution screen.
		case 9000:
			switch (resultCode) {
			// RESULT_OK means the resolution succeeded, and any other result code is reported as
			// not resolved.
			case RESULT_OK:
				String result = getString(R.string.resolved);
				statusView.setText(R.string.connected);
				messageView.setText(result);
				break;
			default:
				result = getString(R.string.no_resolution);
				statusView.setText(R.string.location_not_resolved);
				messageView.setText(result);
				break;
			}
			// falls through to the default case
		default:
			getString(R.string.unknown_activity_request_code, requestCode);
			break;
		}
	}
	@Override
	public void onConnected(Bundle bundle) {
		messageView.setText(R.string.connected);
		// When updatesRequested was restored as true in onResume, updates restart automatically on
		// each connect.
		if (updatesRequested){
			LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,locationRequest,this);
			statusView.setText(R.string.location_requested);
		}
		// The map is requested only after connecting, so setupMap's getLastLocation call runs
		// against a connected client.
		final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);
	}
	/** Adds one marker per entry in mapPlaces; called once the map has been handed over. */
	private void addPlaceMarkers() {
		LatLng coord;int resid;int i;
		for(i=0;i<mapPlaces.size();i++){
		Destination bank= (Destination)mapPlaces.get(i);
		// Double.parseDouble throws on a coordinate string that is not a number, which ends the
		// loop at that entry.
		coord=new LatLng(Double.parseDouble(bank.latitude),Double.parseDouble(bank.longitude));				
		// Type 5 gets the ATM icon, type 2 gets map_pin_1, and every other type gets map_pin_2.
		resid = 
				bank.type == 5 ? 
						R.drawable.atm_map_icon : (bank.type ==2? 
								R.drawable.map_pin_1 : 
								R.drawable.map_pin_2);
	// Runs only after onMapReady has set map.
	GoogleMap googleMap = map;
    MarkerOptions options=new MarkerOptions();
    options.position(coord);
    // The title is the list index as text, so the third place gets the title "2".
    options.title(""+i);
    options.icon(BitmapDescriptorFactory.fromResource(resid));
    googleMap.addMarker(options);

		
		}
	}
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// A resolvable failure opens the resolution screen with request code 9000, and its outcome
		// comes back through onActivityResult.
		if (connectionResult.hasResolution()) {
			try {
				connectionResult.startResolutionForResult(this, 9000);
			} catch (final IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		} else {
			Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(this, connectionResult
					.getErrorCode(), 9000);
			// getErrorDialog can return null, and in that case nothing is shown.
			if (errorDialog != null) {
				ErrorDialogFragment errorFragment = new ErrorDialogFragment();
				errorFragment.dialog = errorDialog;
				errorFragment.show(getSupportFragmentManager(),
						"LocationSample");
			}
		}
	}
	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects at once, and a successful reconnect runs onConnected again.
		apiClient.connect();
	}
	/**
	 * Wraps a dialog that was built beforehand so the fragment manager can show it; callers set
	 * dialog before calling show, because onCreateDialog simply returns that field.
	 */
	public static class ErrorDialogFragment extends DialogFragment {
		public Dialog dialog = null;
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return dialog;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_multi_page);

		actionBar = getSupportActionBar();
         actionBar.setDisplayShowHomeEnabled(true);
         actionBar.setIcon(getResources().getDrawable(R.drawable.top_header_icon));

		// Create a typeface using font file from assets folder
				Typeface fontRobotoLight = Typeface.createFromAsset(getAssets(),
						"fonts/Roboto-Light.ttf");
				Typeface fontRobotoRegular = Typeface.createFromAsset(
						getAssets(), "fonts/Roboto-Regular.ttf");
		addressView = (TextView) findViewById(R.id.address);
		resultView = (TextView) findViewById(R.id.results);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		
		statusView = (TextView) findViewById(R.id.status);
		messageView = (TextView) findViewById(R.id.message);
		findViewById(R.id.update_location_layout).setVisibility(View.GONE);
		View btn = findViewById(R.id.back_btn);
		btn.setOnClickListener(new DispatchClickListener(15, this));
		locationRequest = LocationRequest.create();
		// validate and store high-accuracy priority, then a fastest interval of one second
		locationRequest.setPriority(Priority.PRIORITY_HIGH_ACCURACY);
		locationRequest.setFastestInterval(1000L);
		// Always starts false here; onResume then overwrites it with the stored value if one
		// exists.
		updatesRequested = false;
		prefs = getSharedPreferences(
				"com.example.android.location.SHARED_PREFERENCES",
				MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// The client gets the location API and uses this activity for both callbacks; it does not
		// connect until onStart.
		GoogleApiClient.Builder googleApiClientBuilder =
				new GoogleApiClient.Builder(this);
		googleApiClientBuilder.addApi(LocationServices.API);
		googleApiClientBuilder.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this);
		googleApiClientBuilder.addOnConnectionFailedListener(this);
		apiClient = googleApiClientBuilder.build();
		actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>Mortgage Map</font>"));
		// One screen-view hit is sent each time the activity is created.
		Tracker tracker = ((MyApplication)getApplication()).getTracker();
		tracker.setScreenName("Map of Properties");
		tracker.send((new HitBuilders.ScreenViewBuilder()).build());
		return;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search_menu, menu);
	    return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
	switch (item.getItemId()) {
	case android.R.id.home:
        finish();
        return true;
	default:
		return super.onOptionsItemSelected(item);  
	}
	}
	@Override
	public void onPause() {
		prefsEditor.putBoolean("com.example.android.location.KEY_UPDATES_REQUESTED",
				updatesRequested);
		// commit writes synchronously, so the flag is stored before the pause finishes and
		// onResume can read it under the same key.
		prefsEditor.commit();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// On the first run the key is missing, so false is written and later resumes find it.
		if (prefs.contains("com.example.android.location.KEY_UPDATES_REQUESTED")) {
			updatesRequested = prefs.getBoolean(
					"com.example.android.location.KEY_UPDATES_REQUESTED", false);
		} else {
			prefsEditor.putBoolean("com.example.android.location.KEY_UPDATES_REQUESTED", false);
			prefsEditor.commit();
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		// Connecting leads to either onConnected or onConnectionFailed.
		apiClient.connect();
	}
	@Override
	public void onStop() {
		// Updates are removed only while connected, because the call goes through the client.
		if (apiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
			statusView.setText(R.string.location_updates_stopped);
		}
		apiClient.disconnect();
		super.onStop();
	}
	public void startUpdates(View v) {
		// The flag is set before the services check, so even if that check fails, onConnected will
		// request updates on the next connection.
		updatesRequested = true;
		if (checkPlayServices()) {
			LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest,
					this);
			statusView.setText(R.string.location_requested);
		}
	}
	
	public void stopUpdates(View v) {
		// Cleared before the check, so updates are not restarted on the next connect even if
		// services are unavailable now.
		updatesRequested = false;
		if (checkPlayServices()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
			statusView.setText(R.string.location_updates_stopped);
		}
	}
	public void setupMap() {
		try{
	        map.getUiSettings().setAllGesturesEnabled(true);
	        map.getUiSettings().setZoomControlsEnabled(true);
		// Default camera target, used only when no last location is known.
		CameraUpdate camera= CameraUpdateFactory.newLatLng(new LatLng(0.400, 37.850));
		Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
		if (location != null) {
			camera= CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(),location.getLongitude()));
					LatLng coordinate = new LatLng(location.getLatitude(), location.getLongitude());
		}

		// The camera jumps to the target straight away, then animates to zoom level 6.
		CameraUpdate zoom= CameraUpdateFactory.zoomTo(6.0F);
		map.moveCamera(camera);
		map.animateCamera(zoom);
	
	    map.setOnMarkerClickListener(new SwitchingCallback(6, this));
	    map.setOnInfoWindowClickListener(new ServiceSuccessListener(27,this));
		}catch(Exception e){}
	}
	/**
	 * Returns true only when the services check returns 0 (ConnectionResult.SUCCESS); any other
	 * code shows an error dialog, if one can be built, and returns false.
	 */
	public boolean checkPlayServices() {
		int versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
		// 12451000 is the minimum Google Play services version required
		int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this, 12451000);
		switch (resultCode) {
		case 0:
			getString(R.string.play_services_available);
			return true;
		default:
			Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(this, resultCode,
					0);
			if (errorDialog != null) {
				ErrorDialogFragment errorFragment = new ErrorDialogFragment();
				errorFragment.dialog = errorDialog;
				errorFragment.show(getSupportFragmentManager(),
						"LocationSample");
			}
			return false;
		}
	}
}
