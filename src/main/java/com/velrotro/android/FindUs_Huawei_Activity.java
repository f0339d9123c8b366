/*
 * Shows bank locations on two HMS maps: a main map with one marker per location of the chosen
 * type, and a selected-item map with the chosen location and a driving route. There is also a list
 * of search results and a sliding detail panel. onCreate binds the views, sets a fixed default
 * camera and origin, and requests both maps. checkLocationSettings leads to initLocation, which
 * reads the last known location and then either reuses the static cache or runs LoadLocationsTask.
 * filterByType and refreshMarkers rebuild the shared lists and markers, and a selected position
 * starts FetchDirectionsTask and then DrawRouteTask.
 */
package com.velrotro.android;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import b.b.c.h_2;

import app.common.support.ApiClient;
import app.common.support.AppUtils;
import app.common.support.BankLocation;
import app.common.support.ClearSearchListener;
import app.common.support.DialogOkListener;
import app.common.support.DismissDialogListener;
import app.common.support.InfoWindowAdapter;
import app.common.support.LocalizedStrings;
import app.common.support.LocationItemClickListener;
import app.common.support.LocationListAdapter;
import app.common.support.MainMapReadyCallback;
import app.common.support.MapClickListener;
import app.common.support.MarkerClickListener;
import app.common.support.OpenSettingsListener;
import app.common.support.PanelSlideListener;
import app.common.support.SearchIconListener;
import app.common.support.SearchTextWatcher;
import app.common.support.SelectedMapReadyCallback;
import app.maps.directions.DirectionsParser;
import c.h.f.a.f_2;
import c.h.f.a.g_2;

import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.maps.CameraUpdate;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.SupportMapFragment;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.MarkerOptions;
import com.huawei.hms.maps.model.Polyline;
import com.huawei.hms.maps.model.PolylineOptions;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in public fields so the listener and callback objects, which receive this
 * activity, can read and change it. allLocations is filled inside
 * LoadLocationsTask.doInBackground, off the UI thread. SearchLocationsTask instead collects into
 * its own list and copies it on the UI thread.
 */
public class FindUs_Huawei_Activity extends h_2 {

	/**
	 * Read here but not assigned in this class. It must be set before setupMaps, refreshMarkers or
	 * setDetailMode run, because they dereference it without a check.
	 */
	public HuaweiMap map;
	/**
	 * Receives only the chosen location's marker and route. updateCameraToUser dereferences it
	 * whenever map is set, so both maps must be assigned together.
	 */
	public HuaweiMap selectedMap;

	/*
	 * Locations cached from an earlier load
	 */
    public static boolean cacheAvailable = false;
    /**
     * Static, so it outlives a single activity instance. initLocation copies it into allLocations
     * only when cacheAvailable is true and this list is not empty.
     */
    public static ArrayList<BankLocation> cachedLocations = new ArrayList<>();

    public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
    /**
     * onResume stores false under this key the first time the preference is missing.
     */
    private static final String KEY_UPDATES_REQUESTED = "com.example.android.location.KEY_UPDATES_REQUESTED";

    /**
     * Created in onCreate from HMS LocationServices. initLocation asks it for the last known
     * location.
     */
    public FusedLocationProviderClient locationClient;
	// Last known location of the device
    public Location lastLocation;
	/**
	 * Starts at the fixed default coordinates from onCreate. updateCameraToUser replaces it with
	 * the device position when one is known. setupMaps and setDetailMode(false, null) move the
	 * camera here.
	 */
	public CameraUpdate cameraToUser;
	/**
	 * Zoom level 10 from onCreate, animated after each move to cameraToUser.
	 */
	public CameraUpdate cameraZoom;

	public AlertDialog dialog;
    public ProgressDialog progressDialog;
    public MyApplication app;

	public int requestCount = 0;

    /**
     * When true, onResume clears it and calls initLocation once. onCreate resets it to false.
     */
    public boolean pendingLocationLoad = false;
    /**
     * Set when initLocation filled allLocations from the static cache. While true, onBackPressed
     * clears it and skips the panel and list checks.
     */
    public boolean cachedMode = false;

	/**
	 * Element 0 is passed to the grant check, and the whole array is passed to the request, with
	 * REQUEST_LOCATION_PERMISSIONS as the code.
	 */
	private static final String[] LOCATION_RATIONALE = new String[] {
			Manifest.permission.ACCESS_FINE_LOCATION
	};

	private static final String[] CALL_PHONE_RATIONALE = new String[] {
			Manifest.permission.CALL_PHONE,
	};

	/**
	 * Passed with a resolvable settings error so the resolution dialog's result comes back under
	 * this code.
	 */
	private static final int REQUEST_CHECK_SETTINGS = 2009;
	/**
	 * onRequestPermissionsResult switches on these two codes to tell the location answer from the
	 * call answer.
	 */
	private static final int REQUEST_LOCATION_PERMISSIONS = 6;
	private static final int REQUEST_CALL_PHONE_PERMISSION = 7;

    public SlidingUpPanelLayout slidingLayout;

	///////////////////////////////////////////////////////////////////////////////////////////////
    // BEGIN LOCAL VARS
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public int selectedIndex = 0;

    //filter search
    public Typeface lightTypeface, regularTypeface;
    /**
     * Built over listLocations in onCreate. Each change to that list in this class is followed by
     * notifyDataSetChanged.
     */
    public LocationListAdapter locationAdapter;
    /**
     * Indexes in this list are the marker titles and selectedIndex values that the call, email and
     * directions links look up.
     */
    public ArrayList<BankLocation> filteredLocations = new ArrayList<>(); // Locations of the selected type
	/**
	 * Rebuilt by filterByType, filterLocations and SearchLocationsTask.onPostExecute.
	 */
	public ArrayList<BankLocation> listLocations = new ArrayList<>(); // Locations shown in the search list

	/**
	 * Replaced by LoadLocationsTask or by the cache copy in initLocation. It is the source for
	 * filterByType and for an empty search.
	 */
	public ArrayList<BankLocation> allLocations = new ArrayList<>(); // All loaded locations

	/**
	 * Detail panel labels: the title and summary come from refreshMarkers, and timeView from the
	 * route duration.
	 */
	public TextView mapTagTitle, tagSummary, timeView, link1Label, link2Label, link3Label, link4Label;
	public TextView drivingTimeSeparator;
    /**
     * linksHolder visibility doubles as a mode flag: onOptionsItemSelected treats GONE as detail
     * mode.
     */
    public LinearLayout timeHolder, linkCall, linkEmail, linkDirections, link1, link2, link3, link4, linksHolder,locationInfoLayout;
	public RelativeLayout contentHolder, itemMapFragmentHolder,filterSearchTextHolder;

	public ListView listView;
	public EditText filterSearchText;
	public ImageView cancelImage,searchIcon;
	public ProgressBar searchProgress;
	/**
	 * The route last drawn on the main map. refreshMarkers removes it before requesting a new one.
	 */
	public Polyline mapPolyline;
	/**
	 * The same route on the selected map, removed at the same point.
	 */
	public Polyline selectedMapPolyline;
	/**
	 * Set by the call link from the selected location just before dialPhone reads it.
	 */
	public String phoneNumber;

	// Current position used as route origin and search center
    public LatLng currentLatLng;

    // END LOCAL VARS
    ///////////////////////////////////////////////////////////////////////////////////////////////

	public SupportMapFragment mapFragment;
	/**
	 * Its map arrives through SelectedMapReadyCallback, requested at the end of onCreate.
	 */
	public SupportMapFragment selectedMapFragment;

	///////////////////////////////////////////////////////////////////////////////////////////////
    // BEGIN STATIC METHODS
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public static void updateCameraToUser(FindUs_Huawei_Activity that){
		// Does nothing until map is set. With lastLocation null, the previous cameraToUser and
		// currentLatLng are kept, which are the onCreate defaults if no fix has arrived yet.
		if(that.map != null) {
            if (that.lastLocation != null) {
                // The camera target and currentLatLng are updated together, so the route origin
                // and the server search centre follow the device.
                that.cameraToUser = CameraUpdateFactory.newLatLng(new LatLng(that.lastLocation.getLatitude(), that.lastLocation.getLongitude()));
                that.currentLatLng = new LatLng(that.lastLocation.getLatitude(), that.lastLocation.getLongitude());
            }

            that.map.moveCamera(that.cameraToUser);
            that.map.animateCamera(that.cameraZoom);

            // The same move and zoom are applied to selectedMap, which is not null-checked here.
            that.selectedMap.moveCamera(that.cameraToUser);
            that.selectedMap.animateCamera(that.cameraZoom);
        }
	}

    /**
     * filter must not be null, because equals is called on it. An empty filter shows every loaded
     * location at once, with no network call; any other text starts a server search.
     */
    public static void filterLocations(FindUs_Huawei_Activity that, String filter) {
		that.listLocations.clear();
		// List mode hides the map area, tabs and panel before any results arrive.
		that.showListMode( true);
		if(!filter.equals("")){
            // The thread pool executor lets searches run beside the serially executed tasks. Each
            // call starts its own task, and each task replaces the list on completion, so the one
            // that finishes last decides what is shown.
            that.new SearchLocationsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filter);
		} else {
			that.listLocations.addAll(that.allLocations);
			// The list is hidden when nothing is loaded, e.g. before LoadLocationsTask has
			// returned any rows.
			if(!that.listLocations.isEmpty()){
				that.listView.setVisibility(View.VISIBLE);
			}else {
				that.listView.setVisibility(View.GONE);
			}

            that.locationAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The soft keyboard belongs to the focused view's window, so its token is used. With no
	 * focused view nothing happens.
	 */
	public static void hideKeyboard(FindUs_Huawei_Activity activity){
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //Nothing to hide if no view currently has focus
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // Clearing focus keeps the search field from reopening the keyboard on its own.
            view.clearFocus();
        }
    }

	/**
	 * Dials the number in phoneNumber. If the returned check is not PERMISSION_GRANTED, a request
	 * is made under REQUEST_CALL_PHONE_PERMISSION and nothing is dialed on this call.
	 */
	public static void dialPhone(FindUs_Huawei_Activity activity){
		if (b.g.c.a_2.a(activity, CALL_PHONE_RATIONALE[0]) != PackageManager.PERMISSION_GRANTED) {
            b.g.b.a_2.e(activity, CALL_PHONE_RATIONALE, REQUEST_CALL_PHONE_PERMISSION);
        }else {
			// A null phoneNumber makes the tap do nothing.
			if(activity.phoneNumber != null){
				// ACTION_CALL starts the call directly instead of opening the dialer, which is why
				// CALL_PHONE is checked first.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + activity.phoneNumber));
				activity.startActivity(callIntent);
			}
		}
    }

	/**
	 * Any exception is swallowed. With map still null, the first call throws and none of the three
	 * listeners is set, so a later call, from the get-location button or LoadLocationsTask, sets
	 * them.
	 */
	public static void setMapListeners(final FindUs_Huawei_Activity activity){
		try{
			activity.map.setOnMapClickListener(new MapClickListener(activity));
			activity.map.setOnMarkerClickListener(new MarkerClickListener(activity));
			activity.map.setInfoWindowAdapter(new InfoWindowAdapter(activity));
		}catch (Exception e){}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////
    // END STATIC METHODS
    ///////////////////////////////////////////////////////////////////////////////////////////////

	public final void refreshMarkers(int position){
		// Rebuilds every marker from filteredLocations, titled with its index. Only the entry at
		// position also goes to selectedMap, fills the panel, requests a route and opens detail
		// mode. With 3 entries and position 1, the main map gets markers "0", "1" and "2" and
		// selectedMap gets "1". Position -1 matches no index, so only markers are drawn.
		// selectedIndex is not set here, yet the route is drawn only if it equals position when
		// DrawRouteTask finishes.
		map.clear();
		selectedMap.clear();

		for (int i = 0; i < filteredLocations.size(); i++) {
			BankLocation bankLocation = filteredLocations.get(i);
			LatLng tempCoords = new LatLng(bankLocation.latitude, bankLocation.longitude);

			int markerResource;
			// Type 2 and 3 get their own icon; type 1 and any other value use the first icon.
			if(bankLocation.type == 2){
				markerResource = R.drawable.map_tag_2_alt;
			}else if(bankLocation.type == 3){
				markerResource = R.drawable.map_tag_3_alt;
			} else{
				markerResource = R.drawable.map_tag_1_alt;
			}

			// The selected marker is added to both maps so the selected map shows it alone.
			if(i==position){
				map.addMarker(new MarkerOptions().position(tempCoords).title(""+i).icon(BitmapDescriptorFactory.fromResource(markerResource)));
				selectedMap.addMarker(new MarkerOptions().position(tempCoords).title(""+i).icon(BitmapDescriptorFactory.fromResource(markerResource)));
				mapTagTitle.setText(bankLocation.name.toUpperCase());
				tagSummary.setText(bankLocation.address.toUpperCase());

				// onCreate sets currentLatLng to the default coordinates, so without a device fix
				// the route starts from that default point.
				if(currentLatLng != null){
					LatLng origin = this.currentLatLng;
					LatLng dest = new LatLng(bankLocation.latitude, bankLocation.longitude);
					// The old route is removed and the time row hidden until DrawRouteTask sets
					// them again for the new destination.
					if(mapPolyline != null){
						mapPolyline.remove();
						drivingTimeSeparator.setVisibility(View.GONE);
						timeHolder.setVisibility(View.GONE);
					}

					if(selectedMapPolyline != null){
						selectedMapPolyline.remove();
					}

					// Getting URL to the Google Directions API
					String url = c.b.a.a.a_2.q("https://maps.googleapis.com/maps/api/directions/","json", "?",
							c.b.a.a.a_2.w("origin=").append(origin.latitude).append(",").append(origin.longitude).toString()
							+ "&" + c.b.a.a.a_2.w("destination=")
							.append(dest.latitude).append(",").append(dest.longitude).toString()
							+ "&sensor=false");
					// The position travels through both route tasks so a late result can be
					// matched against selectedIndex.
					FetchDirectionsTask fetchDirectionSpec = new FetchDirectionsTask(position);
					fetchDirectionSpec.execute(url);
				}

				// Passing the location zooms both maps to it at level 12 and expands the panel.
				setDetailMode(true, bankLocation);
			} else {
				// Unselected locations appear only on the main map.
				map.addMarker(new MarkerOptions().position(tempCoords).title(""+i).icon(BitmapDescriptorFactory.fromResource(markerResource)));
			}
		}
	}

	/**
	 * Resets all four tab labels to the plain color and light face, then marks usedTab. Exactly
	 * one tab ends up highlighted.
	 */
	public final void highlightTab(TextView usedTab){
		link1Label.setTextColor(getResources().getColor(R.color.find_us_link_text_color));
		link2Label.setTextColor(getResources().getColor(R.color.find_us_link_text_color));
		link3Label.setTextColor(getResources().getColor(R.color.find_us_link_text_color));
		link4Label.setTextColor(getResources().getColor(R.color.find_us_link_text_color));

		link1Label.setTypeface(lightTypeface);
		link2Label.setTypeface(lightTypeface);
		link3Label.setTypeface(lightTypeface);
		link4Label.setTypeface(lightTypeface);

		usedTab.setTextColor(getResources().getColor(R.color.client_default_color));
		usedTab.setTypeface(regularTypeface);
	}

	/**
	 * Type 101 takes every location, while 1, 2 and 3 keep only that type. Any other value leaves
	 * filteredLocations empty and highlights no tab. Types [1,2,1,3] filtered by 1 give two
	 * entries, in their original order.
	 */
	public final void filterByType(int type){
		filteredLocations.clear();

		if(type == 101){
			filteredLocations.addAll(allLocations);
			highlightTab(link4Label);
		}else if(type == 1){
			for (BankLocation bankLocation : allLocations) {
				if(bankLocation.type == 1){
					filteredLocations.add(bankLocation);
				}
			}
			highlightTab(link1Label);
		}else if(type == 2){
			for (BankLocation bankLocation : allLocations) {
				if(bankLocation.type == 2){
					filteredLocations.add(bankLocation);
				}
			}
			highlightTab(link2Label);
		}else if(type == 3){
			for (BankLocation bankLocation : allLocations) {
				if(bankLocation.type == 3){
					filteredLocations.add(bankLocation);
				}
			}
			highlightTab(link3Label);
		}

		// listLocations mirrors the filter so the list rows and marker indexes match.
		listLocations.clear();
		listLocations.addAll(filteredLocations);
		locationAdapter.notifyDataSetChanged();
	}

    /**
     * Turns off zoom controls on both maps and sends the main map to cameraToUser, which is still
     * the default if no location has arrived. initLocation calls this right after registering the
     * last-location listeners, and updateCameraToUser moves both maps again when a location is
     * delivered.
     */
    public final void setupMaps(){
         // Setup Main Map
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setMyLocationButtonEnabled(false);

        map.moveCamera(cameraToUser);
		map.animateCamera(cameraZoom);

		// Setup selected Map
		selectedMap.getUiSettings().setZoomControlsEnabled(false);
		selectedMap.getUiSettings().setMyLocationButtonEnabled(true);
		// A tap on the selected map records mapTouched and collapses the panel without leaving
		// detail mode.
		selectedMap.setOnMapClickListener(new HuaweiMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				mapTouched =true;
				slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			}
		});

    }

	public boolean mapTouched = false;

	/**
	 * Registers success and failure listeners for the last location, then sets up the maps, the
	 * get-location button, the link handlers and the panel listener. Any exception in these steps
	 * finishes the activity.
	 */
	public final void initLocation(){
		try {
			locationClient.getLastLocation()
					.addOnSuccessListener(new g_2() {
						@Override
						public void onSuccess(Object result) {
							// The location may be null; it is still stored, and updateCameraToUser
							// then keeps its previous target.
							Location location = (Location) result;
							// Got last known location. In some rare situations this can be null.
							if (location != null) {
								double lon = location.getLongitude();
								double lat = location.getLatitude();
							}
							lastLocation = location;
							updateCameraToUser(FindUs_Huawei_Activity.this);

							cachedMode = false;
							// With a non-empty cache, all cached locations are shown and
							// refreshMarkers(0) selects the first one, which opens detail mode and
							// requests its route.
							if (cacheAvailable && !cachedLocations.isEmpty()) {
								cachedMode = true;
								allLocations.clear();
								allLocations.addAll(cachedLocations);

								filterByType(101);
								refreshMarkers(0);
							}

							// Loading from the server happens only when no locations are in the
							// filtered list. A later call, e.g. from onResume, that finds entries
							// already filtered does not reload.
							if (filteredLocations.isEmpty()) {
								try {
									// An open progress dialog is closed before the task.
									// LoadLocationsTask shows it again only when no cache is
									// available.
									if (progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
								} catch (Exception e) {
								}
								new LoadLocationsTask().execute();
							}

						}
					})
					.addOnFailureListener(new f_2() {
						@Override
						public void onFailure(Exception e) {
							// Only a resolvable error leads to the settings resolution dialog;
							// other failures leave the screen as it is.
							if (e instanceof ResolvableApiException) {
								// Location settings are not satisfied, but this can be fixed
								// by showing the user a dialog.
								ResolvableApiException resolvable = (ResolvableApiException) e;
								int resolvableResultCode = resolvable.getStatusCode();
								try {
									// Show the dialog by calling startResolutionForResult()
									resolvable.startResolutionForResult(FindUs_Huawei_Activity.this,REQUEST_CHECK_SETTINGS);

								} catch (IntentSender.SendIntentException sendEx) {
									sendEx.printStackTrace();
								}
							} else {
								String errorMessage = e.getMessage();
							}
						}
					});

			setupMaps();

			// The finally block runs c.e.a.b.b_2.f(event) even when the handler body throws. The
			// click handlers below follow the same pattern.
			findViewById(R.id.get_location_button).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					c.e.a.b.b_2.c_2 event = c.e.a.b.b_2.c_2.Clicked;
					c.e.a.b.a_2.s(v);
					try {
						setMapListeners(FindUs_Huawei_Activity.this);
					} finally {
						c.e.a.b.b_2.f(event);
					}
				}
			});

			setupClickListeners();
			slidingLayout.setPanelSlideListener(new PanelSlideListener(this));
		} catch (Exception ex) {
			String err = "APP>>>>>>>>>>>>>>>>>>>>>>>>>>"+ex;
			finish();
		}
	}

	/**
	 * If the location check does not return PERMISSION_GRANTED, a request is made.
	 * onRequestPermissionsResult calls this method again on a grant and finishes the activity on a
	 * denial. With permission and location services on, initLocation runs. Otherwise a custom
	 * dialog asks the user to open settings.
	 */
	public final void checkLocationSettings(){
		if (b.g.c.a_2.a(FindUs_Huawei_Activity.this, LOCATION_RATIONALE[0]) != PackageManager.PERMISSION_GRANTED) {
			b.g.b.a_2.e(FindUs_Huawei_Activity.this, LOCATION_RATIONALE, REQUEST_LOCATION_PERMISSIONS);
		} else {
			// Now check for location settings
			boolean check = AppUtils.isLocationEnabled(FindUs_Huawei_Activity.this);
			if (check) {
				initLocation();
			} else {
				// Ask the user to enable location
				String title = LocalizedStrings.settingsTitle(FindUs_Huawei_Activity.this, app);
				String summary = LocalizedStrings.settingsSummary(FindUs_Huawei_Activity.this, app);
				String ok = LocalizedStrings.settingsOk(FindUs_Huawei_Activity.this, app);
				String cancel = LocalizedStrings.settingsCancel(FindUs_Huawei_Activity.this, app);

				AlertDialog.Builder builder = new AlertDialog.Builder(FindUs_Huawei_Activity.this);
				LayoutInflater factory = LayoutInflater.from(FindUs_Huawei_Activity.this);
				final View view = factory.inflate(R.layout.dialog_view, null);

				TextView title_view = ((TextView) view.findViewById(R.id.title));
				TextView summary_view = (TextView) view.findViewById(R.id.summary);

				TextView ok_view = (TextView) view.findViewById(R.id.action_ok);
				TextView cancel_view = (TextView) view.findViewById(R.id.action_cancel);
				RelativeLayout action_ok_layout = (RelativeLayout) view.findViewById(R.id.link_action_ok);
				RelativeLayout action_cancel_layout = (RelativeLayout) view.findViewById(R.id.link_action_cancel);

				// Update the dialog
				c.b.a.a.a_2.P(summary, summary_view, title_view, title, ok_view, ok);
				// Update the cancel label
				cancel_view.setText(cancel);
				// Fonts for the dialog labels
				title_view.setTypeface(regularTypeface);
				summary_view.setTypeface(lightTypeface);
				ok_view.setTypeface(lightTypeface);
				cancel_view.setTypeface(lightTypeface);

				// Show Dialog and Handle Actions
				dialog = c.b.a.a.a_2.e0(summary_view, 0.0f, 1.3f, builder, view);

				// clear FLAG_DIM_BEHIND
				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				lp.gravity = Gravity.CENTER;
				dialogWindow.setAttributes(lp);
				dialogWindow.clearFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				// Back or a touch outside closes the dialog without starting initLocation.
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);

				// OK Action
				action_ok_layout.setOnClickListener(new OpenSettingsListener(FindUs_Huawei_Activity.this));
				// Cancel Action
				action_cancel_layout.setOnClickListener(new DismissDialogListener(FindUs_Huawei_Activity.this));

				dialog.show();
			}
		}
	}

	/**
	 * Each tab highlights itself, filters by its type and redraws with no selection. Call, email
	 * and directions read filteredLocations at selectedIndex, so that index must point into the
	 * current filtered list.
	 */
	public final void setupClickListeners(){
		linksHolder.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				c.e.a.b.b_2.c_2 event = c.e.a.b.b_2.c_2.Clicked;
				c.e.a.b.a_2.s(v);
				try {

				} finally {
					c.e.a.b.b_2.f(event);
				}
			}
		});

		link1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				c.e.a.b.b_2.c_2 event = c.e.a.b.b_2.c_2.Clicked;
				c.e.a.b.a_2.s(v);
				try {
					highlightTab(link1Label);
					filterByType(1);
					// -1 clears the selection, so switching tabs never keeps a stale route.
					refreshMarkers(-1);
				} finally {
					c.e.a.b.b_2.f(event);
				}
			}
		});

		link2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				c.e.a.b.b_2.c_2 event = c.e.a.b.b_2.c_2.Clicked;
				c.e.a.b.a_2.s(v);
				try {
					highlightTab(link2Label);
					filterByType(2);
					refreshMarkers(-1);
				} finally {
					c.e.a.b.b_2.f(event);
				}
			}
		});

		link3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				c.e.a.b.b_2.c_2 event = c.e.a.b.b_2.c_2.Clicked;
				c.e.a.b.a_2.s(v);
				try {
					highlightTab(link3Label);
					filterByType(3);
					refreshMarkers(-1);
				} finally {
					c.e.a.b.b_2.f(event);
				}
			}
		});

		link4.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				c.e.a.b.b_2.c_2 event = c.e.a.b.b_2.c_2.Clicked;
				c.e.a.b.a_2.s(v);
				try {
					highlightTab(link4Label);
					// 101 is the all-locations branch of filterByType.
					filterByType(101);
					refreshMarkers(-1); // 0 Will show the direction route
				} finally {
					c.e.a.b.b_2.f(event);
				}
			}
		});

		linkCall.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				c.e.a.b.b_2.c_2 event = c.e.a.b.b_2.c_2.Clicked;
				c.e.a.b.a_2.s(v);
				try {
					try {
						// An out-of-range selectedIndex throws here and is caught, so the tap does
						// nothing.
						BankLocation bankLocation = filteredLocations.get(selectedIndex);
						phoneNumber = bankLocation.phoneNumber;
						dialPhone(FindUs_Huawei_Activity.this);
					} catch (Exception e) {
						String err = "ERROR>>>>"+e;
					}
				} finally {
					c.e.a.b.b_2.f(event);
				}
			}
		});

		linkEmail.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				c.e.a.b.b_2.c_2 event = c.e.a.b.b_2.c_2.Clicked;
				c.e.a.b.a_2.s(v);
				try {
					try{
						BankLocation bankLocation = filteredLocations.get(selectedIndex);
						Intent i = new Intent(Intent.ACTION_SEND);
						// EXTRA_EMAIL expects an array of addresses, even for one recipient.
						i.putExtra(Intent.EXTRA_EMAIL, new String[]{bankLocation.emailAddress});
						i.putExtra(Intent.EXTRA_SUBJECT, "Hi KCB");
						i.putExtra(Intent.EXTRA_TEXT   , "Hi KCB, \n");
						// The message/rfc822 type limits the chooser to apps that handle email
						// messages.
						i.setType("message/rfc822");
						startActivity(Intent.createChooser(i, "Choose an Email client :"));
					}
					catch(Exception e){
						// Any exception, including an out-of-range selectedIndex, ends in this
						// toast.
						Toast.makeText(FindUs_Huawei_Activity.this, "A problem occurred while trying invoke the email app", Toast.LENGTH_LONG).show();
					}
				} finally {
					c.e.a.b.b_2.f(event);
				}
			}
		});

		linkDirections.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				c.e.a.b.b_2.c_2 event = c.e.a.b.b_2.c_2.Clicked;
				c.e.a.b.a_2.s(v);
				try {
					try {
						BankLocation bankLocation = filteredLocations.get(selectedIndex);
						// Builds a maps URL with saddr from currentLatLng and daddr from the
						// selected location, for whatever app handles ACTION_VIEW.
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
								Uri.parse("http://maps.google.com/maps?saddr="+currentLatLng.latitude+","+currentLatLng.longitude+"&daddr="+bankLocation.latitude+","+bankLocation.longitude));
						startActivity(intent);
					}catch (Exception ex) {
						Toast.makeText(FindUs_Huawei_Activity.this,"Sorry, a problem occurred",Toast.LENGTH_LONG).show();
					}
				} finally {
					c.e.a.b.b_2.f(event);
				}
			}
		});
	}

	/**
	 * true shows the list and hides the map area, tabs and panel. false reverses that through
	 * setDetailMode(false, null), which also redraws the markers and recenters the main map. Both
	 * branches show the search icon and hide the cancel icon.
	 */
	public final void showListMode(boolean status){
		if(status == true){
			cancelImage.setVisibility(View.GONE);
			searchIcon.setVisibility(View.VISIBLE);

			listView.setVisibility(View.VISIBLE);
			itemMapFragmentHolder.setVisibility(View.GONE);
			linksHolder.setVisibility(View.GONE);
			slidingLayout.setVisibility(View.GONE);
			contentHolder.setBackgroundResource(R.color.theme_color_4);
		} else {
			cancelImage.setVisibility(View.GONE);
			searchIcon.setVisibility(View.VISIBLE);

			listView.setVisibility(View.GONE);
			itemMapFragmentHolder.setVisibility(View.VISIBLE);
			linksHolder.setVisibility(View.VISIBLE);
			slidingLayout.setVisibility(View.VISIBLE);
			setDetailMode(false, null);
			contentHolder.setBackgroundResource(R.color.background_1);
		}
	}

	/**
	 * true expands the panel and hides the tabs and search field. false redraws the markers
	 * unselected and collapses the panel. With a location, both maps center on it at zoom 12. With
	 * null, only the main map returns to cameraToUser and cameraZoom.
	 */
	public final void setDetailMode(boolean status, BankLocation bankLocation){
		if(status == true){
			listView.setVisibility(View.GONE);
			itemMapFragmentHolder.setVisibility(View.VISIBLE);
			slidingLayout.setVisibility(View.VISIBLE);
			locationInfoLayout.setVisibility(View.VISIBLE);
			linksHolder.setVisibility(View.GONE);

			slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
			filterSearchTextHolder.setVisibility(View.GONE); // Do not show on Detail mode
		} else {
			// -1 selects no entry, so refreshMarkers never calls back into detail mode here.
			refreshMarkers(-1);
			linksHolder.setVisibility(View.VISIBLE);
			slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

			locationInfoLayout.setVisibility(View.VISIBLE);
			filterSearchTextHolder.setVisibility(View.VISIBLE);
		}

		if(bankLocation != null){
			// Zoom 12 is closer than the level 10 used for the user view.
			CameraUpdate zoom=CameraUpdateFactory.zoomTo(12);
			CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(bankLocation.latitude, bankLocation.longitude));
			map.moveCamera(update);
			map.animateCamera(zoom);

			selectedMap.moveCamera(update);
			selectedMap.animateCamera(zoom);
		}else {
			map.moveCamera(cameraToUser);
			map.animateCamera(cameraZoom);
		}



	}

	/**
	 * The checks run in a fixed order. In cachedMode, back clears the flag and calls f.a() even
	 * when the panel is expanded. Otherwise an expanded panel closes first, then a visible list,
	 * and only then f.a().
	 */
	@Override
	public void onBackPressed() {
		if(cachedMode == true){
			cachedMode = false;
			f.a();
		} else if(slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
			setDetailMode(false, null);
		} else if (listView.getVisibility() == View.VISIBLE) {
			showListMode( false);
		} else {
			f.a();
		}
	}

	@Override
	 	public void onCreate(Bundle savedInstanceState) {

	        // Always call the superclass first
	        super.onCreate(savedInstanceState);
			setContentView(R.layout.find_us_huawei);
			app = (MyApplication) getApplication();

			cachedMode = false;
			// The location client is ready before any call to initLocation.
			locationClient = LocationServices.getFusedLocationProviderClient(getBaseContext());
	        // Get handles to the Map Fragments
			mapFragment = (SupportMapFragment) s().b(R.id.item_map_fragment);
			selectedMapFragment = (SupportMapFragment) s().b(R.id.selected_item_map_fragment);

            try {
                // If either update cannot be created, the exception is caught and that field stays
                // null.
                cameraToUser = CameraUpdateFactory.newLatLng(new LatLng(0.4, 37.85)); 
		        cameraZoom = CameraUpdateFactory.zoomTo(10); 
            } catch (Exception ex) {
                c.b.a.a.a_2.R(">>>>>>>>>....", ex);
            }
	        // The same default coordinates as the camera, so searches and routes have an origin
	        // before a device fix arrives.
	        currentLatLng = new LatLng(0.4, 37.85);

            // Private mode keeps the preferences file readable only by this app.
            prefs = getSharedPreferences("com.example.android.location.SHARED_PREFERENCES", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();

            progressDialog = new ProgressDialog(this);

    	    lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
    	    regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
    	    Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

	        // Get the UI widgets.
			TextView latLngText = (TextView) findViewById(R.id.lat_lng);
			TextView addressText= (TextView) findViewById(R.id.address);
			ProgressBar progressBar = (ProgressBar) findViewById(R.id.address_progress);
            TextView connectionStateText = (TextView) findViewById(R.id.text_connection_state);
            TextView connectionStatusText = (TextView) findViewById(R.id.text_connection_status);

			mapTagTitle = (TextView) findViewById(R.id.map_tag_title);
			tagSummary = (TextView) findViewById(R.id.tag_summary);
			timeView  = (TextView) findViewById(R.id.time);
			drivingTimeSeparator  = (TextView) findViewById(R.id.driving_time_separator);

			timeHolder  = (LinearLayout) findViewById(R.id.time_holder);

			linkCall = (LinearLayout) findViewById(R.id.link_call);
			linkEmail = (LinearLayout) findViewById(R.id.link_email);
			linkDirections = (LinearLayout) findViewById(R.id.link_directions);

			locationInfoLayout = (LinearLayout) findViewById(R.id.location_info_layout);
			contentHolder = (RelativeLayout) findViewById(R.id.content_holder);

			itemMapFragmentHolder = (RelativeLayout) findViewById(R.id.item_map_fragment_holder);

 	        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

			linksHolder = (LinearLayout) findViewById(R.id.links_holder);
			link1 = (LinearLayout) findViewById(R.id.link_1);
			link2 = (LinearLayout) findViewById(R.id.link_2);
			link3 = (LinearLayout) findViewById(R.id.link_3);
			link4 = (LinearLayout) findViewById(R.id.link_4);

			link1Label = (TextView) findViewById(R.id.link_1_label);
			link2Label = (TextView) findViewById(R.id.link_2_label);
			link3Label = (TextView) findViewById(R.id.link_3_label);
			link4Label = (TextView) findViewById(R.id.link_4_label);

			//filter search
			listView = (ListView) findViewById(R.id.list_bank_locations);
			filterSearchText = (EditText) findViewById(R.id.filter_search_text);
			cancelImage = (ImageView) findViewById(R.id.cancel_image);
			searchIcon = (ImageView) findViewById(R.id.search_icon);
			filterSearchTextHolder = (RelativeLayout) findViewById(R.id.filter_search_text_holder);
			searchProgress = (ProgressBar) findViewById(R.id.search_progress);

			// Localization
			link1Label.setText(LocalizedStrings.link1Text(this, app));
			link2Label.setText(LocalizedStrings.link2Text(this, app));
			link3Label.setText(LocalizedStrings.link3Text(this, app));
			link4Label.setText(LocalizedStrings.link4Text(this, app));

			filterSearchText.setHint(LocalizedStrings.searchHint(this, app));

			//set fonts
			mapTagTitle.setTypeface(regularTypeface);
			tagSummary.setTypeface(lightTypeface);
			timeView.setTypeface(regularTypeface);

			link1Label.setTypeface(lightTypeface);
			link2Label.setTypeface(lightTypeface);
			link3Label.setTypeface(lightTypeface);
			link4Label.setTypeface(lightTypeface);

			filterSearchText.setTypeface(regularTypeface);

			// The adapter is bound to listLocations itself, so later changes go through that same
			// list object.
			locationAdapter = new LocationListAdapter(this, listLocations);
			listView.setAdapter(locationAdapter);

			// Each listener receives the activity and works on its public fields.
			filterSearchText.addTextChangedListener(new SearchTextWatcher(FindUs_Huawei_Activity.this));
			cancelImage.setOnClickListener(new ClearSearchListener(FindUs_Huawei_Activity.this));
			searchIcon.setOnClickListener(new SearchIconListener(FindUs_Huawei_Activity.this));
			listView.setOnItemClickListener(new LocationItemClickListener(FindUs_Huawei_Activity.this));

			findViewById(R.id.main_layout).setVisibility(View.GONE); 

	        pendingLocationLoad = false;
			// Maps are requested last, after every view and field their ready callbacks may touch
			// has been set.
			mapFragment.getMapAsync(new MainMapReadyCallback(FindUs_Huawei_Activity.this));
			selectedMapFragment.getMapAsync(new SelectedMapReadyCallback(FindUs_Huawei_Activity.this));

	    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		c.e.a.b.b_2.c_2 event = c.e.a.b.b_2.c_2.OptionsItemSelected;
		c.e.a.b.a_2.w(item);
		try {
			// Only the home button is handled here; other items go to the superclass.
			switch (item.getItemId()) {
				case android.R.id.home:
					// A visible list view is closed first. Otherwise a hidden links bar means detail
					// mode is open, and only the plain map view finishes the activity.
					if (listView.getVisibility() == View.VISIBLE ){	 
						showListMode( false);
					}else 	if(linksHolder.getVisibility() == View.GONE ){	
						setDetailMode(false, null);
					} else {
						finish();
					}
					return true;
				default:
					return super.onOptionsItemSelected(item);
			}
		} finally {
			c.e.a.b.b_2.f(event);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// The two request codes are told apart by this switch.
		switch (requestCode) {
			case REQUEST_LOCATION_PERMISSIONS:
				// An empty grantResults array, as in an interrupted request, counts as a denial
				// and finishes the activity.
				if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					// On a grant the method runs again and now passes the permission check.
					checkLocationSettings();
				}else{
					finish();
				}
				break;
			case REQUEST_CALL_PHONE_PERMISSION:
				 // The number is not dialed from here, so a new tap on the call link runs
				 // dialPhone with permission granted.
				 if(grantResults.length > 0){
					int callGranted = grantResults[0];
				}
				break;
		}
	}

	/*
	 * Make sure the updates-requested preference exists and resume a pending location load
	 */
	@Override
	public void onResume() {
		super.onResume();

		// The default is written only when the key is absent, so an existing value is never
		// overwritten.
		if(prefs.contains(KEY_UPDATES_REQUESTED)){
			boolean updatesRequested = (prefs.getBoolean(KEY_UPDATES_REQUESTED,false));
		}else {
			// Store the default value
			prefsEditor.putBoolean(KEY_UPDATES_REQUESTED,false);
			// commit writes synchronously before onResume goes on.
			prefsEditor.commit();
		}

		// Check If activity was paused with a pending location update request
		if(pendingLocationLoad){
			pendingLocationLoad = false;
			initLocation();
		}
	}
    
	///////////////////////////////////////////////////////////////////////////////////////////////
    // BEGIN ASYNC TASKS SECTION
    ///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Loads all bank locations around the current position
	 */
    public class LoadLocationsTask extends AsyncTask<String, Object, Boolean> {
		@Override
		public void onPreExecute() {
			// The list is cleared on the UI thread before doInBackground fills it. The progress
			// dialog appears only when no cache exists, and cacheAvailable is then cleared.
			allLocations.clear();
			if(!cacheAvailable) {
				progressDialog.setMessage(LocalizedStrings.loadingMessage(FindUs_Huawei_Activity.this, app));
				progressDialog.show();
			}

			cacheAvailable = false;
		}

		@Override
		public Boolean doInBackground(String... arg0) {
			try {
				// Requests locations around currentLatLng with code 101 and an empty filter. A
				// null reply or a JSON error lands in the outer catch, leaving allLocations empty.
				JSONObject jsObject = ApiClient.fetchLocations(FindUs_Huawei_Activity.this, app, 101, currentLatLng.latitude, currentLatLng.longitude, "");
				int resultStatus = jsObject.getInt("status");

				// Only status 1 yields rows. Any other status leaves the list empty, which
				// onPostExecute reports with the error dialog.
				if (resultStatus == 1) {
					JSONArray jsArray = jsObject.getJSONArray("data");

					for (int i=0;i<jsArray.length();i++){
						try {
							JSONObject obj  = jsArray.getJSONObject(i);

							// Fields are read under the keys "1" to "9". A row missing any of them
							// throws JSONException and is skipped alone.
							long locationId = obj.getLong("1");
							int locationTypeId = obj.getInt("2");
							String bankLocationName = obj.getString("3");
							String locationAddress = obj.getString("4");
							double latitude = obj.getDouble("5");
							double longitude = obj.getDouble("6");
							String locationPhoneNumber = obj.getString("7");
							String locationEmailAddress = obj.getString("8");
							String locationDescription = obj.getString("9");

							BankLocation bankLocation = new BankLocation(locationId, locationTypeId, bankLocationName, locationAddress, latitude, longitude, locationPhoneNumber, locationEmailAddress,locationDescription);
							allLocations.add(bankLocation);
						} catch (JSONException e) {
							String err = "APP>>>>>>>>>>>>>>>>>>>>>>>>>>" + e;
						}
					}
				}
			}catch (Exception ex){
				c.b.a.a.a_2.R("APP>>>>>>>>>>>>>>>>>>>>>>>>>>", ex);
			}

			// The result is always null, and onPostExecute does not read its argument.
			return null;
		}

		@Override
		public void onPostExecute(Boolean result) {
			try {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				// Listeners are set here because the map may have been null when the get-location
				// button was set up.
				setMapListeners(FindUs_Huawei_Activity.this);

				// The first view after loading shows only type 1 with its tab highlighted and no
				// selection.
				filterByType(1);
				refreshMarkers(-1);
				updateCameraToUser(FindUs_Huawei_Activity.this);
				// An empty result shows the error dialog and hides the search field and detail
				// panel.
				if(allLocations.isEmpty()){

					dialog = new AlertDialog.Builder(FindUs_Huawei_Activity.this).create();
					dialog.setTitle(LocalizedStrings.errorTitle(FindUs_Huawei_Activity.this, app));
					dialog.setMessage(LocalizedStrings.errorMessage(FindUs_Huawei_Activity.this, app));
					dialog.setButton(DialogInterface.BUTTON_POSITIVE, LocalizedStrings.errorOk(FindUs_Huawei_Activity.this, app), new DialogOkListener(this));
					dialog.show();
					filterSearchTextHolder.setVisibility(View.GONE);
					locationInfoLayout.setVisibility(View.GONE);
				}else {
					locationInfoLayout.setVisibility(View.VISIBLE);
					filterSearchTextHolder.setVisibility(View.VISIBLE);
				}
			} catch (Exception e){}
		}
	}

	/**
	 * Searches bank locations matching the filter text
	 */
	public class SearchLocationsTask extends AsyncTask<String, Object, Boolean> {
		/**
		 * Each task keeps its own results, so parallel searches do not write into a shared list
		 * from background threads.
		 */
		private final ArrayList<BankLocation> results = new ArrayList<>();

		@Override
		public void onPreExecute() {
			// The progress bar takes the search icon's place until onPostExecute.
			searchProgress.setVisibility(View.VISIBLE);
			searchIcon.setVisibility(View.GONE);
		}

		@Override
		public Boolean doInBackground(String... arg0) {
			String locationFilter = arg0[0];
			try {
				// Same request as the full load, but with code 103 and the filter text.
				JSONObject jsObject = ApiClient.fetchLocations(FindUs_Huawei_Activity.this, app, 103, currentLatLng.latitude, currentLatLng.longitude, locationFilter);
				int resultStatus = jsObject.getInt("status");

				if (resultStatus == 1) {
					JSONArray jsArray = jsObject.getJSONArray("data");

					for (int i=0;i<jsArray.length();i++){
						try {
							JSONObject obj  = jsArray.getJSONObject(i);

							long locationId = obj.getLong("1");
							int locationTypeId = obj.getInt("2");
							String bankLocationName = obj.getString("3");
							String locationAddress = obj.getString("4");
							double latitude = obj.getDouble("5");
							double longitude = obj.getDouble("6");
							String locationPhoneNumber = obj.getString("7");
							String locationEmailAddress = obj.getString("8");
							String locationDescription = obj.getString("9");

							BankLocation bankLocation = new BankLocation(locationId, locationTypeId, bankLocationName, locationAddress, latitude, longitude, locationPhoneNumber, locationEmailAddress,locationDescription);
							// Results are collected per task and handed to listLocations on
							// the UI thread in onPostExecute.
							results.add(bankLocation);
						} catch (JSONException e) {
							String err = "APP>>>>>>>>>>>>>>>>>>>>>>>>>>" + e;
						}
					}
				}
			}catch (Exception ex){
				c.b.a.a.a_2.R("APP>>>>>>>>>>>>>>>>>>>>>>>>>>", ex);
			}
			return null;
		}

		@Override
		public void onPostExecute(Boolean result) {
			searchProgress.setVisibility(View.GONE);
			// After a search the cancel icon is shown so the filter can be cleared.
			cancelImage.setVisibility(View.VISIBLE);
			// The list is replaced wholesale, so results from an earlier search never mix in.
			listLocations.clear();
			listLocations.addAll(results);
			if(!listLocations.isEmpty()){
				listView.setVisibility(View.VISIBLE);
			}else {
				listView.setVisibility(View.GONE);
			}

			locationAdapter.notifyDataSetChanged();
		}
	}

	public class FetchDirectionsTask extends AsyncTask<String, Void, String> {
		public int position;

		public FetchDirectionsTask(int position) {
			this.position = position;
		}

		@Override
		public String doInBackground(String... url) {
			// On failure data stays empty. DrawRouteTask then fails to parse it, gets null routes
			// and returns without drawing.
			String data = "";
			try {// Fetching the data from web service
				data = ApiClient.fetchUrl(url[0]);
			} catch (Exception e) {
                e.toString();
			}
			return data;
		}

		@Override
		public void onPostExecute(String result) {
			super.onPostExecute(result);
			// Parsing runs in a second task, started here on the UI thread as AsyncTask requires.
			DrawRouteTask drawRouteTaskObject = new DrawRouteTask(position);
			drawRouteTaskObject.execute(result);
		}
	}

	public class DrawRouteTask extends AsyncTask<String, Integer, List<List<HashMap<String,String>>>> {
		public int position;

		public DrawRouteTask(int position) {
			this.position = position;
		}

		@Override
		public List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

			JSONObject jObject;
			// Stays null when the JSON cannot be parsed, which stops onPostExecute at its first
			// check.
			List<List<HashMap<String, String>>> routes = null;

			try{
				jObject = new JSONObject(jsonData[0]);
				DirectionsParser parser = new DirectionsParser();

				// Starts parsing data
				routes = parser.parse(jObject);
			}catch(Exception e){
				e.printStackTrace();
			}
			return routes;
		}

		// Executes in UI thread, after the parsing process
		@Override
		public void onPostExecute(List<List<HashMap<String, String>>> result) {
			ArrayList<LatLng> points;
			PolylineOptions lineOptions = null;
			MarkerOptions markerOptions = new MarkerOptions();
			String distance = "";
			String duration = "";

			// Nothing is drawn and the time row stays hidden when parsing failed or returned no
			// routes.
			if(result == null || result.size()<1)
			{
				return;
			}

			// Traversing through all the routes
	        for (int i = 0; i < result.size(); i++) {
				points = new ArrayList<LatLng>();
				lineOptions = new PolylineOptions();

				// Fetching i-th route
				List<HashMap<String, String>> path = result.get(i);

				// Fetching all the points in i-th route
				for (int j = 0; j < path.size(); j++) {
					HashMap<String, String> point = path.get(j);
					// Index 0 of each path holds the distance and index 1 the duration. From index
					// 2 on, each map is a point: a path of 5 maps gives 3 route points.
					if (j == 0) {    // Get distance from the list
						distance = (String) point.get("distance");

						continue;
					} else if (j == 1) { // Get duration from the list
						duration = (String) point.get("duration");
						continue;
					}

					double lat = Double.parseDouble(point.get("lat"));
					double lng = Double.parseDouble(point.get("lng"));
					// This local shadows the field only inside the loop; the check below uses
					// this.position explicitly.
					LatLng position = new LatLng(lat, lng);
					points.add(position);
				}

				// Adding all the points in the route to LineOptions
				lineOptions.addAll(points);
				lineOptions.width(getResources().getInteger(R.integer.plot_direction_line_width));
				lineOptions.color(getResources().getColor(R.color.plot_direction_color));
			}

			// A route that finishes after the selection changed is dropped, so only the current
			// location's route appears.
			if(this.position == selectedIndex){
				timeView.setText(AppUtils.formatDuration(duration));
				drivingTimeSeparator.setVisibility(View.VISIBLE);
				timeHolder.setVisibility(View.VISIBLE);
				// Both polylines are stored so the next refreshMarkers can remove them.
				mapPolyline = map.addPolyline(lineOptions);
				selectedMapPolyline = selectedMap.addPolyline(lineOptions);

				// Zoom the selected map to fit the route
				List<LatLng> routePoints = lineOptions.getPoints();
				LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
				for (LatLng routePoint : routePoints) {
					boundsBuilder.include(routePoint);
				}
				// The bounds include every route point, and 50 pixels of padding keep the ends off
				// the map edge.
				selectedMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50));
			}
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////
    // END ASYNC TASKS SECTION
    ///////////////////////////////////////////////////////////////////////////////////////////////

}
