/*
 * Runs a screen that shows locations of three types, labelled branches, ATMs and agents, plus an
 * all view. It draws them as markers on two Google Maps and in a searchable list, and lets the
 * user select one, see a route from their position or call it. onCreate binds views and the list
 * adapter, then checkLocationSettings checks location permission and the device location setting
 * before requesting both maps. onMapsConnected, on every second call, builds the location client,
 * configures the maps and wires the tabs. Three shared lists drive the views: allBranches holds
 * every location, visibleBranches the markers of the current type filter, and adapterBranches the
 * rows the list adapter shows. Selecting through highlightBranch redraws markers, starts a route
 * task and expands the sliding panel, while setPanelState(false, null) and the back and Up
 * handlers undo the selection one layer at a time.
 */
package com.velrotro.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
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

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import app.async.ScreenTask;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.common.GooglePlayServicesUtil;
import app.tasks.ListItemClickHandler;
import app.tasks.MaxLengthWatcher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import app.util2.DeviceInfo;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.CameraUpdate;

/**
 * Shows branches, ATMs and agents on maps and in a searchable list.
 */
public class FindUsActivity extends AppCompatActivity implements LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Shared constant for the no-selection value; selectedIndex also starts at 0.
     */
    public static final int NO_SELECTION = 0;

    static {
        new ArrayList<>();
    }

    /**
     * Location client built in onMapsConnected; it stays null until then, which onStart and onStop
     * check before touching it.
     */
    public GoogleApiClient apiClient;
    public SupportMapFragment primaryMapFragment;
    public SupportMapFragment secondaryMapFragment;
    /**
     * Both maps are assigned outside this class's methods shown here. highlightBranch and
     * setPanelState return early while either is null, but initMaps and updateLastLocation
     * dereference them directly.
     */
    public GoogleMap primaryMap;
    public GoogleMap secondaryMap;
    /**
     * Built in onMapsConnected: updates every 5000 ms, no faster than every 1000 ms, at high
     * accuracy. It is used when updates are requested in onConnected and startUpdates.
     */
    public LocationRequest locationRequest;
    /**
     * Tracks the status of the location updates request. Value changes when the user presses the Start Updates and Stop Updates buttons.
     */
    public boolean updatesRequested = false;
    /**
     * The regular face marks selected tabs and titles; the light face marks unselected tabs and
     * secondary text.
     */
    public Typeface regularTypeface;
    public Typeface lightTypeface;
    public TextView addressView;
    public TextView distanceText;
    public ProgressBar addressProgress;
    public TextView statusText;
    public TextView detailText;
    public TextView titleText;
    public TextView subtitleText;
    public TextView mediumLabel;
    public TextView routeInfo;
    public TextView branchesTab;
    public TextView atmsTab;
    public TextView agentsTab;
    public TextView allTab;
    public LinearLayout infoPanel;
    public LinearLayout callLayout;
    public LinearLayout shareLayout;
    public LinearLayout saveLayout;
    public LinearLayout branchesTabLayout;
    public LinearLayout atmsTabLayout;
    public LinearLayout agentsTabLayout;
    public LinearLayout allTabLayout;
    public LinearLayout directionsLayout;
    public LinearLayout footerLayout;
    public RelativeLayout rootLayout;
    public RelativeLayout mapOverlay;
    public RelativeLayout mapContainer;
    public SlidingUpPanelLayout slidingPanel;
    /**
     * Number dialled by callBranchPhone; nothing is dialled while it is null.
     */
    public String phoneNumber;
    public EditText searchField;
    /**
     * Route lines on the two maps; highlightBranch removes any existing one before requesting a
     * new route.
     */
    public Polyline primaryRoute;
    public ImageView clearButton;
    public ImageView searchButton;
    public ProgressBar progressBar;
    public ListView branchList;
    public UpperCaseItemAdapter branchAdapter;
    /**
     * Applied as a pair: defaultCamera recentres and zoomCamera zooms to level 10. Both are set in
     * onCreate, and defaultCamera follows the last known location once one is found.
     */
    public CameraUpdate defaultCamera;
    public CameraUpdate zoomCamera;
    /**
     * Start point for routes: the default centre from onCreate, replaced by the last known
     * location in updateLastLocation.
     */
    public LatLng userLatLng;
    /**
     * Locations drawn as markers for the current type filter; highlightBranch selects by index
     * into this list.
     */
    public final ArrayList<BranchLocation> visibleBranches = new ArrayList<>();
    /**
     * Rows shown in the search list. The adapter holds this same list object, so code changes it
     * in place and then calls notifyDataSetChanged rather than replacing it.
     */
    public final ArrayList<BranchLocation> adapterBranches = new ArrayList<>();
    /**
     * Every loaded location; the type filters and the empty search copy from it without changing
     * it.
     */
    public final ArrayList<BranchLocation> allBranches = new ArrayList<>();
    public ProgressDialog progressDialog;
    public Polyline secondaryRoute;
    public MyApplication app;
    /**
     * When true, onResume clears it and reruns checkLocationSettings.
     */
    public boolean pendingPermissionCheck = false;
    public int selectedIndex = 0;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public AlertDialog dialog;
    /**
     * Counts calls to onMapsConnected; setup runs when it reaches 2, and it then goes back to 0.
     */
    public int connectAttempts = 0;

    /**
     * Hides the soft keyboard from whichever view has focus and clears that focus; nothing happens
     * when no view is focused.
     */
    public static void hideKeyboard(FindUsActivity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            activity.getCurrentFocus().clearFocus();
        }
    }

    /**
     * Attaches map click, marker click and info window listeners to the primary map only. Any
     * exception, such as from a primaryMap that is still null, is swallowed and leaves the
     * listeners unset.
     */
    public static void setupMapListeners(FindUsActivity activity) {
        try {
            activity.primaryMap.setOnMapClickListener(new FindUsCallback(activity, 0));
            activity.primaryMap.setOnMarkerClickListener(new MarkerClickListener(1, activity));
            activity.primaryMap.setOnInfoWindowClickListener(new MarkerClickCallback(0, activity));
        } catch (Exception e) {
        }
    }

    /**
     * Dials directly with ACTION_CALL, which needs CALL_PHONE. Without it, the permission is
     * requested with code 7, and a grant makes onRequestPermissionsResult call this method again.
     * With the permission but no number, nothing happens.
     */
    public static void callBranchPhone(FindUsActivity activity) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 7);
        } else if (activity.phoneNumber != null) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + activity.phoneNumber));
            activity.startActivity(intent);
        }
    }

    /**
     * Example: the first call raises the counter to 1 and returns. The second raises it to 2,
     * resets it to 0 and runs the setup, so a third call again does nothing and a fourth repeats
     * the setup with a new client.
     */
    public static void onMapsConnected(FindUsActivity activity) {
        // The client and maps are set up on every second call
        if (++activity.connectAttempts == 2) {
            activity.connectAttempts = 0;
            try {
                // The client is built before initMaps because initMaps connects it when fine
                // location is already granted; its connection callbacks come back to this
                // activity.
                GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
                builder.addApi(LocationServices.API);
                builder.addConnectionCallbacks(activity);
                builder.addOnConnectionFailedListener(activity);
                activity.apiClient = builder.build();
                // initMaps needs primaryMap and secondaryMap already set; if it throws, the catch
                // below closes the screen.
                activity.initMaps();
                activity.findViewById(R.id.find_us_activity_view).setOnClickListener(new FindUsClickListener(activity, 6));
                (activity.locationRequest = LocationRequest.create()).setInterval(5000L);
                LocationRequest request = activity.locationRequest;
                request.setPriority(Priority.PRIORITY_HIGH_ACCURACY);
                activity.locationRequest.setFastestInterval(1000L);
                activity.updatesRequested = false;
                activity.setupTabListeners();
            } catch (Exception e) {
                e.toString();
                // Any failure in setup closes the screen instead of leaving it half configured.
                activity.finish();
            }
        }
    }

    /**
     * Empties the visible rows and switches to the list view before deciding. A non-empty query
     * goes to a BranchLoadTask, while an empty one shows every location at once. query must not be
     * null, since equals is called on it.
     */
    public static void filterBranches(FindUsActivity activity, String query) {
        ArrayList<BranchLocation> results = activity.adapterBranches;
        results.clear();
        activity.showBranchList(true);
        if (!query.equals("")) {
            // The query is the task's only argument. The thread pool executor is used instead of
            // the serial default, so it does not wait behind other AsyncTasks.
            new BranchLoadTask(activity, 1, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{query});
        } else {
            results.addAll(activity.allBranches);
            // The list is hidden when there are no locations at all, for example before any have
            // been loaded.
            if (!results.isEmpty()) {
                activity.branchList.setVisibility(View.VISIBLE);
            } else {
                activity.branchList.setVisibility(View.GONE);
            }
            activity.branchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws every marker on both maps from visibleBranches and treats the entry at selectedIndex
     * as selected. Any index outside the list, such as -1 from setPanelState, selects nothing:
     * each marker goes on the primary map only, and the secondary map stays empty. The parameter
     * hides the field of the same name, which this method does not change.
     */
    public final void highlightBranch(int selectedIndex) {
        GoogleMap map = primaryMap;
        // Both maps are cleared below, so nothing is drawn until both exist.
        if (map == null) {
            return;
        }
        if (secondaryMap == null) {
            return;
        }
        // Clearing first removes the old markers and route lines, so repeated calls do not stack
        // duplicates.
        map.clear();
        secondaryMap.clear();
        for (int index = 0; index < visibleBranches.size(); index++) {
            BranchLocation branch = visibleBranches.get(index);
            double longitude = branch.longitude;
            LatLng position = new LatLng(branch.latitude, longitude);
            // Types 2 and 3 get their own icons; type 1 and any other value use the default icon.
            // Example: an entry with type 3 uses ic_icon_res_3.
            int type = branch.type;
            int iconRes;
            if (type == 2) {
                iconRes = R.drawable.ic_icon_res_2;
            } else if (type == 3) {
                iconRes = R.drawable.ic_icon_res_3;
            } else {
                iconRes = R.drawable.ic_icon_res;
            }
            // The selected entry is drawn on both maps, fills the title and address in upper case,
            // and opens the panel; the others appear on the primary map only.
            if (index == selectedIndex) {
                MarkerOptions primaryOptions = new MarkerOptions();
                primaryOptions.position(position);
                // The title carries the entry's index in visibleBranches as text, e.g. "4" for the
                // fifth entry.
                primaryOptions.title("" + index);
                primaryOptions.icon(BitmapDescriptorFactory.fromResource(iconRes));
                primaryMap.addMarker(primaryOptions);
                MarkerOptions secondaryOptions = new MarkerOptions();
                secondaryOptions.position(position);
                secondaryOptions.title("" + index);
                secondaryOptions.icon(BitmapDescriptorFactory.fromResource(iconRes));
                secondaryMap.addMarker(secondaryOptions);
                titleText.setText(branch.name.toUpperCase());
                subtitleText.setText(branch.address.toUpperCase());
                // A route is requested only when a start point is known.
                if (userLatLng != null) {
                    LatLng destination = new LatLng(branch.latitude, longitude);
                    LatLng origin = userLatLng;
                    // Remove the markers of the previous selection
                    Polyline previousRoute = primaryRoute;
                    if (previousRoute != null) {
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            previousRoute.remove();
                        } catch (RemoteException e) {
                            throw new RuntimeRemoteException(e);
                        }
                        // Route details are hidden only when an earlier route existed, while the
                        // new one is requested.
                        routeInfo.setVisibility(View.GONE);
                        directionsLayout.setVisibility(View.GONE);
                    }
                    Polyline previousSecondaryRoute = secondaryRoute;
                    if (previousSecondaryRoute != null) {
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            previousSecondaryRoute.remove();
                        } catch (RemoteException e) {
                            throw new RuntimeRemoteException(e);
                        }
                    }
                    // The directions URL runs from userLatLng to the selected location; FindUsTask
                    // receives it along with the selected index.
                    String[] urls = {com.bumptech.glide.ServiceRequests.buildDirectionsUrl(origin, destination)};
                    new FindUsTask(selectedIndex, 0, this).execute(urls);
                }
                // setPanelState(true, ...) does not call back into this method, so there is no
                // loop; it centres both maps on the location at zoom 12.
                setPanelState(true, branch);
            } else {
                MarkerOptions primaryOptions = new MarkerOptions();
                primaryOptions.position(position);
                primaryOptions.title("" + index);
                primaryOptions.icon(BitmapDescriptorFactory.fromResource(iconRes));
                primaryMap.addMarker(primaryOptions);
            }
        }
    }

    /**
     * Resets all four tabs to the unselected colour and light face, then marks the given one. The
     * reset must come first, because the given tab is one of the four and would otherwise be reset
     * too.
     */
    public final void selectTab(TextView selectedTab) {
        branchesTab.setTextColor(getResources().getColor(R.color.tab_text_unselected));
        atmsTab.setTextColor(getResources().getColor(R.color.tab_text_unselected));
        agentsTab.setTextColor(getResources().getColor(R.color.tab_text_unselected));
        allTab.setTextColor(getResources().getColor(R.color.tab_text_unselected));
        branchesTab.setTypeface(lightTypeface);
        atmsTab.setTypeface(lightTypeface);
        agentsTab.setTypeface(lightTypeface);
        allTab.setTypeface(lightTypeface);
        selectedTab.setTextColor(getResources().getColor(R.color.field_highlight_background));
        selectedTab.setTypeface(regularTypeface);
    }

    /**
     * Takes one of three paths on each run: request fine location with code 6, show a dialog
     * asking to turn location on, or, when both are in place, request both maps asynchronously. A
     * granted permission result calls this method again, so it moves on to the next check.
     */
    public final void checkLocationSettings() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 6);
        } else if (!com.google.android.gms.internal.measurement.AppUtils.isLocationEnabled(this)) {
            // French uses string resources; any other language uses the English literals.
            String notificationTitle = app.settings.language.equals("FR")
                    ? getResources().getString(R.string.location_dialog_title)
                    : "Turn On Location";
            String notificationMessage = app.settings.language.equals("FR")
                    ? getResources().getString(R.string.location_dialog_message)
                    : "To see nearby branches, ATMs and MTAANI agents, turn on location";
            String button = app.settings.language.equals("FR")
                    ? getResources().getString(R.string.location_dialog_button)
                    : "TURN ON";
            String cancelText = DeviceInfo.cancelLabel(this, app);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.movo_dialog_error, null);
            TextView titleTV = (TextView) view.findViewById(R.id.notification_title);
            TextView msgTV = (TextView) view.findViewById(R.id.notification_msg);
            TextView tvButton = (TextView) view.findViewById(R.id.dialog_button);
            TextView version = (TextView) view.findViewById(R.id.version_text);
            RelativeLayout rlayout2 = (RelativeLayout) view.findViewById(R.id.r_layout2);
            RelativeLayout rlayout3 = (RelativeLayout) view.findViewById(R.id.r_layout3);
            DialogHelper.setTitleAndMessage(notificationMessage, msgTV, titleTV,
                    notificationTitle);
            tvButton.setText(button);
            version.setText(cancelText);
            titleTV.setTypeface(regularTypeface);
            msgTV.setTypeface(lightTypeface);
            tvButton.setTypeface(lightTypeface);
            version.setTypeface(lightTypeface);
            dialog = DialogHelper.createDialog(msgTV, 0, 1.3f, builder, view);
            Window w = dialog.getWindow();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            w.setAttributes(lp);
            // The activity behind is not dimmed, and the dialog closes on back or an outside
            // touch.
            w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // The two click areas go to FindUsClickListener with codes 5 and 7; what each does is
            // decided there.
            rlayout2.setOnClickListener(new FindUsClickListener(this, 5));
            rlayout3.setOnClickListener(new FindUsClickListener(this, 7));
            dialog.show();
        } else {
            // Each map gets its own listener index: 0 for the primary map and 1 for the secondary.
            primaryMapFragment.getMapAsync(new FindUsResultListener(this, 0));
            secondaryMapFragment.getMapAsync(new FindUsResultListener(this, 1));
        }
    }

    /**
     * Rebuilds visibleBranches from allBranches for one type (1, 2 or 3), or for all with 101,
     * highlights the matching tab, and copies the result into adapterBranches so the list and
     * markers agree. Any other value leaves both lists empty and the tabs unchanged. Markers are
     * not redrawn here; that waits for the next highlightBranch call.
     */
    public final void filterByType(int type) {
        visibleBranches.clear();
        if (type == 101) {
            visibleBranches.addAll(allBranches);
            selectTab(allTab);
        } else if (type == 1) {
            for (BranchLocation branch : allBranches) {
                if (branch.type == 1) {
                    visibleBranches.add(branch);
                }
            }
            selectTab(branchesTab);
        } else if (type == 2) {
            for (BranchLocation branch : allBranches) {
                if (branch.type == 2) {
                    visibleBranches.add(branch);
                }
            }
            selectTab(atmsTab);
        } else if (type == 3) {
            for (BranchLocation branch : allBranches) {
                if (branch.type == 3) {
                    visibleBranches.add(branch);
                }
            }
            selectTab(agentsTab);
        }
        adapterBranches.clear();
        adapterBranches.addAll(visibleBranches);
        branchAdapter.notifyDataSetChanged();
    }

    /**
     * Turns off zoom controls on both maps, keeps the my-location button only on the secondary
     * map, and moves the primary camera to the default centre at zoom 10. primaryMap, secondaryMap
     * and apiClient must already be set.
     */
    public final void initMaps() {
        primaryMap.getUiSettings().setZoomControlsEnabled(false);
        primaryMap.getUiSettings().setMyLocationButtonEnabled(false);
        primaryMap.moveCamera(defaultCamera);
        primaryMap.animateCamera(zoomCamera);
        secondaryMap.getUiSettings().setZoomControlsEnabled(false);
        secondaryMap.getUiSettings().setMyLocationButtonEnabled(true);
        secondaryMap.setOnMapClickListener(new FindUsCallback(this, 1));
        // The location layer and the client connection start only when fine location is granted;
        // onConnected then loads locations.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            primaryMap.setMyLocationEnabled(true);
            secondaryMap.setMyLocationEnabled(true);
            apiClient.connect();
        }
    }

    /**
     * Recentres both maps on the last known location when the client has one. Otherwise it keeps
     * the previous defaultCamera and userLatLng, e.g. the default centre from onCreate. It returns
     * early without the primary map, but the secondary map must also be set.
     */
    public final void updateLastLocation() {
        if (primaryMap == null)
            return;
        // Get the current location
        Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        // Set the user's location
        if (location != null) {
            defaultCamera = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
            userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
        primaryMap.moveCamera(defaultCamera);
        primaryMap.animateCamera(zoomCamera);
        secondaryMap.moveCamera(defaultCamera);
        secondaryMap.animateCamera(zoomCamera);
    }

    /**
     * Returns true when Google Play services is usable; a non-zero result code means it is not.
     * For such a code, the platform's error dialog is shown through an ErrorDialogFragment tagged
     * LocationSample, if the platform provides a dialog for that code.
     */
    public final boolean checkPlayServices() {
        int versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this, 12451000);
        if (resultCode != 0) {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 0);
            if (errorDialog != null) {
                ErrorDialogFragment errorFragment = new ErrorDialogFragment();
                errorFragment.dialog = errorDialog;
                errorFragment.show(getSupportFragmentManager(),
                        "LocationSample");
            }
            return false;
        }
        getString(R.string.location_settings_unavailable);
        return true;
    }

    /**
     * Wires the info panel, the four type tabs, and the call, share and save actions to
     * FindUsClickListener. Across this class the listener codes 0 to 12 are each used exactly
     * once.
     */
    public final void setupTabListeners() {
        infoPanel.setOnClickListener(new FindUsClickListener(this, 10));
        branchesTabLayout
                .setOnClickListener(new FindUsClickListener(this, 11));
        atmsTabLayout.setOnClickListener(new FindUsClickListener(this, 12));
        agentsTabLayout.setOnClickListener(new FindUsClickListener(this, 0));
        allTabLayout.setOnClickListener(new FindUsClickListener(this, 1));

        callLayout.setOnClickListener(new FindUsClickListener(this, 2));
        shareLayout.setOnClickListener(new FindUsClickListener(this, 3));
        saveLayout.setOnClickListener(new FindUsClickListener(this, 4));
    }

    /**
     * true swaps the map for the search list. false brings back the map, info panel and sliding
     * panel, then calls setPanelState(false, null), which clears the selection and recentres the
     * primary map. Both paths show the search button and hide the clear button.
     */
    public final void showBranchList(boolean show) {
        if (show) {
            clearButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            branchList.setVisibility(View.VISIBLE);
            mapContainer.setVisibility(View.GONE);
            infoPanel.setVisibility(View.GONE);
            slidingPanel.setVisibility(View.GONE);
            rootLayout.setBackgroundResource(R.color.list_item_text);
        } else {
            clearButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            branchList.setVisibility(View.GONE);
            mapContainer.setVisibility(View.VISIBLE);
            infoPanel.setVisibility(View.VISIBLE);
            slidingPanel.setVisibility(View.VISIBLE);
            setPanelState(false, null);
            rootLayout.setBackgroundResource(R.color.screen_background_light);
        }
    }

    /**
     * Expanding opens the sliding panel and hides the info panel and overlay. Collapsing first
     * redraws the markers with nothing selected. Visibility changes happen even without maps; only
     * the camera step needs both.
     */
    public final void setPanelState(boolean expanded, BranchLocation branch) {
        if (expanded) {
            branchList.setVisibility(View.GONE);
            mapContainer.setVisibility(View.VISIBLE);
            slidingPanel.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
            infoPanel.setVisibility(View.GONE);
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            mapOverlay.setVisibility(View.GONE);
        } else {
            highlightBranch(-1);
            infoPanel.setVisibility(View.VISIBLE);
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            footerLayout.setVisibility(View.VISIBLE);
            mapOverlay.setVisibility(View.VISIBLE);
        }
        if (primaryMap == null || secondaryMap == null) {
            return;
        }
        if (branch != null) {
            // A given location centres both maps on it at zoom 12; without one, only the primary
            // map returns to the default centre at zoom 10.
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(12.0f);
            CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(branch.latitude, branch.longitude));
            primaryMap.moveCamera(center);
            primaryMap.animateCamera(zoom);
            secondaryMap.moveCamera(center);
            secondaryMap.animateCamera(zoom);
        } else {
            primaryMap.moveCamera(defaultCamera);
            primaryMap.animateCamera(zoomCamera);
        }
    }

    /**
     * Binds the layout and views, sets French or English labels, and attaches the list adapter,
     * then runs checkLocationSettings last.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_us_activity);
        app = (MyApplication) getApplication();
        primaryMapFragment = (SupportMapFragment) (getSupportFragmentManager().findFragmentById(R.id.primaryMap));
        secondaryMapFragment = (SupportMapFragment) (getSupportFragmentManager().findFragmentById(R.id.secondaryMap));
        try {
            // Default centre and zoom used until a last location is known. If building them
            // throws, the error is dropped and both fields stay null.
            defaultCamera = CameraUpdateFactory.newLatLng(new LatLng(0.4, 37.85));
            zoomCamera = CameraUpdateFactory.zoomTo(10.0f);
        } catch (Exception e) {
            e.toString();
        }
        userLatLng = new LatLng(0.4, 37.85);
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(
                this);
        // enableAutoManage ties this invitation client's connection to the activity's lifecycle
        // and reports its failures to this activity's onConnectionFailed.
        builder.enableAutoManage(this, this);
        builder.addApi(AppInvite.API);
        GoogleApiClient settingsClient = builder.build();
        // A pending invitation is delivered to InviteEventHandler; false means no deep link is
        // launched automatically.
        AppInvite.AppInviteApi.getInvitation(settingsClient, this, false).setResultCallback(new InviteEventHandler(this, 0));
        // Private preferences file that keeps the updatesRequested flag across pauses.
        prefs = getSharedPreferences("com.example.android.location.SHARED_PREFERENCES",
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        progressDialog = new ProgressDialog(this);
        lightTypeface = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        // Get the UI widgets.
        addressView = findViewById(R.id.address);
        distanceText = findViewById(R.id.distance_text);
        addressProgress = findViewById(R.id.address_progress);
        statusText = findViewById(R.id.status_text_in);
        detailText = findViewById(R.id.detail_text_in);
        titleText = findViewById(R.id.title_text);
        subtitleText = findViewById(R.id.subtitle_text);
        mediumLabel = findViewById(R.id.details_label);
        routeInfo = findViewById(R.id.route_info);
        directionsLayout = findViewById(R.id.directions_layout);
        callLayout = findViewById(R.id.call_layout);
        shareLayout = findViewById(R.id.share_layout);
        saveLayout = findViewById(R.id.save_layout);
        footerLayout = findViewById(R.id.footer_layout);
        rootLayout = findViewById(R.id.root_layout);
        mapContainer = findViewById(R.id.mapContainer);
        slidingPanel = findViewById(R.id.sliding_layout_in);
        infoPanel = findViewById(R.id.info_panel);
        branchesTabLayout = findViewById(R.id.branches_layout);
        atmsTabLayout = findViewById(R.id.atms_layout);
        agentsTabLayout = findViewById(R.id.agents_layout);
        allTabLayout = findViewById(R.id.all_layout);
        branchesTab = findViewById(R.id.branches_tab);
        atmsTab = findViewById(R.id.atms_tab);
        agentsTab = findViewById(R.id.agents_tab);
        allTab = findViewById(R.id.all_tab);
        branchList = findViewById(R.id.branch_list);
        searchField = findViewById(R.id.search_field);
        clearButton = findViewById(R.id.clear_button);
        searchButton = findViewById(R.id.search_button);
        mapOverlay = findViewById(R.id.map_overlay);
        progressBar = findViewById(R.id.search_progress);
        // Text
        branchesTab.setText(
                app.settings.language.equals("FR") ? getResources().getString(R.string.branches) : "BRANCHES");
        atmsTab.setText(app.settings.language.equals("FR") ? getResources().getString(R.string.atms) : "ATMS");
        agentsTab.setText(
                app.settings.language.equals("FR") ? getResources().getString(R.string.agents) : "AGENTS");
        allTab.setText(app.settings.language.equals("FR") ? getResources().getString(R.string.all) : "ALL");
        searchField.setHint(app.settings.language.equals("FR")
                ? getResources().getString(R.string.search_location_hint)
                : "Search for a location");
        // -- Text
        titleText.setTypeface(regularTypeface);
        subtitleText.setTypeface(lightTypeface);
        mediumLabel.setTypeface(regularTypeface);
        branchesTab.setTypeface(lightTypeface);
        atmsTab.setTypeface(lightTypeface);
        agentsTab.setTypeface(lightTypeface);
        allTab.setTypeface(lightTypeface);
        searchField.setTypeface(regularTypeface);
        // Setup the adapter for the branch list
        ArrayList<BranchLocation> branchesToShow = adapterBranches;
        UpperCaseItemAdapter listAdapter = new UpperCaseItemAdapter();
        new ArrayList<>();
        listAdapter.context = this;
        // The adapter gets the adapterBranches list itself, not a copy, so later changes to that
        // list show after notifyDataSetChanged.
        listAdapter.items = branchesToShow;
        listAdapter.layoutId = R.layout.list_item_branch;
        Resources resources = getResources();
        resources.getInteger(R.integer.payment_details_dialog_flag);
        resources.getInteger(R.integer.payment_details_dialog_flag);
        listAdapter.titleFont = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");
        listAdapter.subtitleFont = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf");
        if (branchesToShow != null) {
            branchesToShow.size();
        }
        branchAdapter = listAdapter;
        branchList.setAdapter(listAdapter);
        searchField.addTextChangedListener(new MaxLengthWatcher(13, this));
        // The clear and search buttons use listener codes 8 and 9.
        clearButton.setOnClickListener(new FindUsClickListener(this, 8));
        searchButton.setOnClickListener(new FindUsClickListener(this, 9));
        branchList
                .setOnItemClickListener(new ListItemClickHandler(5, this));
        findViewById(R.id.map_placeholder).setVisibility(View.GONE);
        // Runs after all views and typefaces are ready, since its dialog uses both.
        checkLocationSettings();
    }

    /**
     * Runs when the location client connects. It requests updates if the flag asks for them and
     * recentres on the last location. It starts a BranchLoadTask with no arguments only while
     * visibleBranches is empty, so a reconnect after locations are shown does not load again.
     */
    @Override
    public final void onConnected(Bundle connectionHint) {
        detailText.setText(R.string.location_connected);
        // If the user has clicked the start updates button.
        if (updatesRequested) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,
                    locationRequest, this);
            statusText.setText(R.string.location_updates_started);
        }
        updateLastLocation();
        if (visibleBranches.isEmpty()) {
            try {
                // An open progress dialog is dismissed before loading; any error from that is
                // ignored.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e) {
            }
            new BranchLoadTask(this, 0, 0)
                    .execute(new String[0]);
        }
    }

    /**
     * A failure with a resolution opens the platform's resolution screen with request code 9000,
     * and its outcome lands in onActivityResult. A failure without one shows the error dialog
     * instead. The auto-managed invitation client from onCreate also reports here.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(FindUsActivity.this, 9000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), this,
                    9000);
            if (errorDialog != null) {
                ErrorDialogFragment errorFragment = new ErrorDialogFragment();
                errorFragment.dialog = errorDialog;
                errorFragment.show(getSupportFragmentManager(),
                        "LocationSample");
            }
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        // The connection to Google Play services was lost for some reason. We call connect() to
        // attempt to re-establish the connection.
        apiClient.connect();
    }

    /**
     * apiClient is null until onMapsConnected builds it, so the first start connects nothing;
     * initMaps makes that first connection.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (apiClient != null) {
            apiClient.connect();
        }
    }

    /**
     * Location updates are removed only while connected; the client is then disconnected before
     * the activity stops.
     */
    @Override
    public final void onStop() {
        if (apiClient != null) {
            if (apiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
                statusText.setText(R.string.location_updates_stopped);
            }
            apiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * commit writes before returning, so the flag is stored before the activity moves on.
     */
    @Override
    public final void onPause() {
        prefsEditor.putBoolean("com.example.android.location.KEY_UPDATES_REQUESTED",
                    updatesRequested);
        prefsEditor.commit();
        super.onPause();
    }

    /**
     * Restores updatesRequested from preferences, or stores false on the first run so the key
     * exists afterwards.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (prefs.contains("com.example.android.location.KEY_UPDATES_REQUESTED")) {
            updatesRequested = prefs.getBoolean(
                    "com.example.android.location.KEY_UPDATES_REQUESTED", false);
        } else {
            prefsEditor.putBoolean("com.example.android.location.KEY_UPDATES_REQUESTED",
                    false);
            prefsEditor.commit();
        }
        // The flag is cleared before the check, so the check runs once each time the flag is set.
        if (pendingPermissionCheck) {
            pendingPermissionCheck = false;
            checkLocationSettings();
        }
    }

    /**
     * Back steps out one layer at a time: an open panel collapses first, then a visible search
     * list closes, and only then does the activity handle back itself.
     */
    @Override
    public final void onBackPressed() {
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            setPanelState(false, null);
        } else if (branchList.getVisibility() == View.VISIBLE) {
            showBranchList(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // A visible search list is closed first. Otherwise a hidden info panel means the
                // panel is expanded, so Up collapses it.
                if (branchList.getVisibility() == View.VISIBLE) {
                    showBranchList(false);
                } else if (infoPanel.getVisibility() == View.GONE) {
                    setPanelState(false, null);
                } else {
                    finish();
                }
                // Up is consumed in all three cases, so the framework does nothing further with
                // it.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each location update refreshes the detail line and shows the new location as formatted by
     * LocationFormatter.
     */
    @Override
    public final void onLocationChanged(Location location) {
        detailText.setText(R.string.location_updated_detail);
        addressView.setText(LocationFormatter.format(this, location));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 6:
                // Denying location permission closes the screen. It is requested with code 6.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                } else {
                    checkLocationSettings();
                }
                break;
            case 7:
                // An empty result array, as when the request is cancelled, places no call; a grant
                // retries callBranchPhone, which now dials.
                if (grantResults.length > 0) {
                    int resultado = grantResults[0];
                    if (resultado == PackageManager.PERMISSION_GRANTED) {
                        callBranchPhone(this);
                    }
                }
                break;
        }
    }

    /**
     * Handles the outcome of the resolution started in onConnectionFailed with code 9000, showing
     * success or failure in the status and detail lines; other request codes change neither line.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9000) {
            if (resultCode == Activity.RESULT_OK) {
                String successText = getString(R.string.play_services_resolved);
                statusText.setText(R.string.location_connected);
                detailText.setText(successText);
            } else {
                String errorText = getString(R.string.location_not_available);
                statusText.setText(R.string.login_failed);
                detailText.setText(errorText);
            }
        }
        getString(R.string.activity_result, requestCode);
    }

    /**
     * Needs a Geocoder on the device and otherwise shows a toast. When Play services is available,
     * it shows the address progress bar and passes the last known location, which may be null, to
     * a ScreenTask with code 9.
     */
    @SuppressLint("NewApi")
    public void getAddress(View v) {
        if (!Geocoder.isPresent()) {
            Toast.makeText(this, R.string.no_geocoder_available,
                    Toast.LENGTH_LONG).show();
            return;
        }
        if (checkPlayServices()) {
            Location[] locations = new Location[1];
            locations[0] = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            addressProgress.setVisibility(View.VISIBLE);
            new ScreenTask(this, this, 9).execute(locations);
        }
    }

    /**
     * The flag is set before the services check, so even when the check fails the request is saved
     * in onPause and acted on in the next onConnected.
     */
    public void startUpdates(View v) {
        updatesRequested = true;
        if (checkPlayServices()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,
                    locationRequest, this);
            statusText.setText(R.string.location_updates_started);
        }
    }

    /**
     * The flag is cleared first, so later connects skip requesting updates even when the services
     * check fails.
     */
    public void stopUpdates(View v) {
        updatesRequested = false;
        if (checkPlayServices()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            statusText.setText(R.string.location_updates_stopped);
        }
    }

    /**
     * Dialog to show when Play Services is unavailable, cannot be installed, or is disabled.
     */
    public static class ErrorDialogFragment extends DialogFragment {

        /**
         * Must be set before show, since onCreateDialog returns this dialog as it is.
         */
        public Dialog dialog = null;

        public ErrorDialogFragment() {
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            return dialog;
        }
    }
}
