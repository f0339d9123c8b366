/*
 * Runs the app's home screen. onCreate binds the layout, fonts, drawer menu, bottom sheet and a
 * location client, then starts DataLoadTask and builds the HomeFragment that showHomeFragment and
 * the PIN check use. The menu, banking screen and buttons are chosen from values kept in shared
 * preferences and in MyApplication's settings, such as the dialing code and the settings
 * reference. Results come back through onActivityResult by request code: 1 marks the screen for a
 * reload in onPostResume, 522 returns a passcode that verifyPin hands to BillTask, 9000 ends a
 * Play services resolution, and other codes are read as barcode scans. Static fields carry
 * one-shot flags between this screen and others, and onResume turns a stored push transaction
 * result into a TransactionStatusActivity launch.
 */
package com.velrotro.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.async.ScreenTask;
import app.tasks.ListItemClickHandler;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import widget.BezelImageView;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Acts as its own location listener and Google API client callback. The client is built and
 * connected in onCreate, and its callbacks write into views bound there, so those views must exist
 * before connect is called.
 */
public class HomeActivity extends AppCompatActivity
        implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    /**
     * One-shot flag: onResume clears it and calls restartActivity, which relaunches this screen in
     * a cleared task.
     */
    public static boolean restartPending = false;
    public static int defaultLevel = 37;
    public static boolean cashIn = false;

    public static boolean cashOut = false;
    public static boolean buyFloat = false;
    public static String pendingMessage = "";
    public static int selectedIndex = 0;
    public static int pageIndex = 1;
    /**
     * profileImage and the three header TextViews are static and are rebound in every onCreate
     * from a freshly inflated navigation header. formatWelcomeName writes into headerWelcomeText.
     */
    public static BezelImageView profileImage;
    public static String headerName;
    public static double latitude = 0.4;
    public static double longitude = 37.85;
    /**
     * Overwritten in onCreate from PS_USER_LOGGED_IN, which is false when absent, so the initial
     * true only holds before the first onCreate. It picks the logged-in or logged-out drawer menu.
     */
    public static boolean isLoggedIn = true;
    public static boolean homeFlag = false;
    public static TextView headerNameText;
    public static TextView headerWelcomeText;
    public static TextView headerSubtitleText;
    /**
     * Checked once at the end of onCreate. A value of 1 is reset to 0 and starts checkPasscode, so
     * setting it before this screen is created asks for the PIN straight away.
     */
    public static int pendingPasscodeCheck;
    public static int pendingAction;
    /**
     * Set to 1 by a screen before it opens TransactionStatusActivity for a finished request;
     * the status screen resets it and goes on to the next screen instead of just closing.
     */
    public static int pendingBillCount;
    /** The push registration id (PS_FCM_TOKEN, read by the home loader), sent as REGID. */
    public static String userPhone = "";
    /**
     * Set by NotificationHandlerActivity before it restarts this screen: 2 sends the home loader
     * to the biller setup (bill reminders), 1 is any other notification.
     */
    public static int playServicesStatus;
    /** One-shot push dialogs the home loader shows: update the app, activate, a new feature. */
    public static boolean isTransactionFlow;
    public static boolean isBankingShown;
    public static boolean isLocationShown;
    /** The feature a "feature_" notification names, opened from the new-feature dialog. */
    public static String pendingBillRef = "";
    /** PS_SUBSEQUENT_TIME as the home loader found it: false only on the first run. */
    public static boolean hasPendingScan;
    /** What the PIN check opens once the PIN is verified: 1 loans, 2 savings. */
    public static int selectedProduct;
    /**
     * Read from PS_USER_DIALING_CODE in onCreate, defaulting to "254", and compared against fixed
     * codes to choose the drawer menu. preferredLanguage defaults to "EN" and only changes labels
     * when it is "FR".
     */
    public String dialingCode;
    public String preferredLanguage;
    /**
     * Created with BELOWBANKING false near the end of onCreate. showHomeFragment puts it in
     * fragment_container and verifyPin passes it to BillTask, so both need onCreate to have run
     * first.
     */
    public HomeFragment homeFragment;
    public OtherCountryHomeFragment secondaryFragment;


    /**
     * Built anew each time the permission request with code 16 is granted, then shown with a fade
     * transition.
     */
    public QrScanFragment thirdFragment;


    public AppConfig sessionStore = new AppConfig(); 

    public ActionBar actionBarHelper;


    /**
     * Set by a result with request code 1; onPostResume reloads data once and then clears it.
     */
    public boolean needsRefresh;
    public Typeface lightFont;
    public Typeface regularFont;
    public Typeface mediumFont;
    public Typeface thinFont;
    public Typeface semiBoldFont;
    public FirebaseAnalytics analytics;
    /**
     * The app preference file opened in onCreate. The shown code reads the user's phone, login,
     * dialing code and language from it, plus the mVisa onboarding flag and the pending push
     * transaction keys used in onResume.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Toolbar toolbar;
    public TextView dealsLabel;
    public TextView buyFloatLabel;
    public TextView simbaPointsLabel;
    public TextView mvisaLabel;
    public TextView insuranceLabel;
    public TextView alertsLabel;
    public ImageView forexIcon;
    public ImageView propertiesIcon;
    public ImageView newsIcon;
    public ImageView stocksIcon;
    public ImageView fuelIcon;
    public ImageView profileIcon;
    public ImageView mvisaIcon;
    public ImageView alertsIcon;
    public ImageView findUsIcon;
    public ImageView toolsIcon;
    public ImageView locationIcon;
    public ImageView aboutIcon;
    public LinearLayout dealsLayout;
    public LinearLayout cardsLayout;
    public LinearLayout loansLayout;
    public LinearLayout accountsLayout;
    public LinearLayout transfersLayout;
    public LinearLayout joinLayout;
    public LinearLayout insuranceLayout;
    public LinearLayout mainContainer;
    public TextView greetingText;
    public TextView bannerText;

    /**
     * The PIN handed to BillTask by verifyPin. It is filled either from app.settings.postalCode in
     * checkPasscode or from app.passcode after the passcode screen returns.
     */
    public String pin="";
    public MyApplication app;
    public TextView sheetLabelOne;
    public TextView sheetLabelTwo;
    public TextView sheetLabelThree;
    public LinearLayout sheetOptionOne;
    public LinearLayout sheetOptionTwo;
    public LinearLayout sheetOptionThree;
    public BottomSheetBehavior bottomSheet;
    public NestedScrollView bottomSheetContent;
    public RelativeLayout moreLayout;
    public RelativeLayout mainBanner;
    public RelativeLayout cardLayout;
    public TextView addressText;
    public TextView mapLabel;
    public ProgressBar progressBar;
    public TextView statusTitle;
    public TextView statusSubtitle;
    public GoogleApiClient apiClient;
    public LocationRequest locationRequest;
    public Location lastLocation=null;
    public NavigationView navigationView;
    public DrawerLayout drawer;
    public LinearLayout dashboardLayout;
    public LinearLayout bankingLayout;
    public ListView menuList;
    /**
     * PS_USER_PHONE_NUMBER_TEMP, read in onCreate; openDashboard uses it to spot the demo account.
     */
    public String phoneTemp="";
    public MenuAdapter menuAdapter;
    public AlertDialog dialog;
    public AlertDialog alertDialog;
    public SharedPreferences locationPrefs;
    public SharedPreferences.Editor locationPrefsEditor;
    /**
     * Whether location updates should run. onPause stores it in locationPrefs and onResume reads
     * it back, asking for updates again only when it is true and the client is connected.
     */
    public boolean updatesRequested;
    public View headerView;
    /** Bottom navigation: per tab its background, active icon, inactive icon and label. */
    public View navBackgroundOne;
    public View navBackgroundTwo;
    public View navBackgroundThree;
    public View navBackgroundFour;
    public ImageView navIconOne;
    public ImageView navIconTwo;
    public ImageView navIconThree;
    public ImageView navIconFour;
    public View navViewOne;
    public View navViewTwo;
    public View navViewThree;
    public View navViewFour;
    public TextView navLabelOne;
    public TextView navLabelTwo;
    public TextView navLabelThree;
    public TextView navLabelFour;

    /**
     * pin and phoneTemp start empty, so verifyPin's equals and openDashboard's contains have a
     * value even before onCreate reads the preferences.
     */
    public HomeActivity() {
        new ArrayList<>();
        pin = "";
        phoneTemp = "";
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);    
    }

    /**
     * The reload waits until onPostResume so that a result with code 1, which is delivered before
     * the screen resumes, is acted on once the activity is fully resumed. needsRefresh is cleared
     * whether or not a reload ran.
     */
    @Override
    public final void onPostResume() {
        super.onPostResume();
        if (needsRefresh) {
            // DataLoadTask may only be started from the main thread; this guard makes any other
            // caller fail at once.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw new IllegalStateException("Must be called on the UI thread");
            }
            new DataLoadTask(this).execute(new String[0]);
        }
        needsRefresh = false;
    }

    /**
     * Dispatches on requestCode: 1 marks a reload, 522 is the passcode screen, and 9000 is the
     * Play services resolution started in onConnectionFailed. Every other non-zero code is given
     * to the barcode parser. Only codes 0 and 9000 reach the final block, which shows colc_msg0
     * when the result is not OK.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        int i = 0;
        int count;
        String[] ids;

        if (requestCode != 0) {
            if (requestCode == 1) {
                needsRefresh = true;
                return;
            }

            if (requestCode == 522) {

                // Falls back to getApplication when app is still null, so app.passcode can be
                // read.
                if (app == null) {
                    app = (MyApplication) getApplication();
                }
                // The PIN is checked only when the passcode screen returned OK and left a
                // non-empty passcode; a cancel or an empty PIN does nothing.
                if (resultCode == RESULT_OK) {
                    if (app != null) {
                        if (app.passcode != null) {
                            if (app.passcode.length() > 0) {
                                pin = app.passcode;
                                verifyPin();
                            }
                        }
                        return;
                    }
                }
                return;
            }

            if (requestCode != 9000) {
                // A null scanResult means the result did not come from the scanner, and is ignored
                // with no message.
                IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (scanResult != null) {
                    // A null content means the scan ended without data, as when it is cancelled,
                    // and leads to the Could not scan toast.
                    if (scanResult.getContents() != null) {

                        String payload = scanResult.getContents();
                        try {
                            // QrPayload parses the scanned text. Any exception from parsing or
                            // from the steps after it also ends in the Could not scan toast.
                            QrPayload qrScanObj = new QrPayload(payload);
                            // Version 2 opens the mVisa flow with its dashboard flag set, version
                            // 3 is ignored, and version 1 goes to bill payment. Any other version
                            // shows Could not scan.
                            if (qrScanObj.version == 2) {
                                MvisaDashboardFragment.dashboardVisible = true;
                                openMvisa();
                                return;
                            }
                            if (qrScanObj.version == 3) {
                                return;
                            }
                            if (qrScanObj.version == 1) {

                                // A payloadFormat of "002" presets a pay bill biller; any other
                                // format presets a buy goods biller. A null payloadFormat makes
                                // equals throw, and the catch turns that into the toast.
                                if (qrScanObj.payloadFormat.equals("002")) {
                                    BillerPaymentFragment.selectedBiller = AppUtils.presetVoomaPayBill();
                                } else {
                                    BillerPaymentFragment.selectedBiller = AppUtils.presetVoomaBuyGoods();
                                }
                                BillerPaymentFragment.pendingQr = qrScanObj;

                                // The earlier account, pay bill number and surcharge are cleared
                                // and the remember flag is set to "1" before BillPaymentActivity
                                // opens. This keeps the payment from starting with values left
                                // over from an earlier one.
                                BillerPaymentFragment.accountNumber = "";
                                BillerPaymentFragment.paybillNumber = "";
                                BillerPaymentFragment.surchargeAmount = 0;
                                BillerPaymentFragment.rememberCheckState = "1";

                                Intent intent = new Intent(this, BillPaymentActivity.class);
                                startActivity(intent);
                                return;
                            }
                            Toast.makeText(this, "Could not scan", Toast.LENGTH_LONG).show();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Toast.makeText(this, "Could not scan", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    Toast.makeText(this, "Could not scan", Toast.LENGTH_LONG).show();
                }
                return;
            }

            // Result of the resolution started in onConnectionFailed. The status views report
            // success or failure, then execution falls through to the final block.
            if (resultCode != RESULT_OK) {
                getString(R.string.hdrspln1);
                statusTitle.setText(R.string.hdrspln2);
                statusSubtitle.setText(R.string.hdrspln1);
            } else { 
                getString(R.string.hdrspln);
                statusTitle.setText(R.string.hdrspln3);
                statusSubtitle.setText(R.string.hdrspln);
            }
        }

        // Reached only for request codes 0 and 9000. On OK, it reads the invitation ids extra when
        // data is present; any other result shows colc_msg0.
        if (resultCode == RESULT_OK) {
            ids = null;
            if (resultCode == RESULT_OK && data != null) {
                ids = data.getStringArrayExtra("com.google.android.gms.appinvite.RESULT_INVITATION_IDS");
            }
            if (ids != null) {
                count = ids.length;
                for (i = 0; i < count; i++) {
                }
            }
        } else {
            Toast.makeText(HomeActivity.this, getString(R.string.colc_msg0), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Each of these open methods starts its screen and then logs a named event through
     * logAnalyticsEvent, which needs analytics to have been set in onCreate.
     */
    public final void openForex() {
        Intent intent = new Intent(this, ForexActivity.class);
        startActivity(intent);
        logAnalyticsEvent("open_forex_section");
    }

    public final void openProperties() {
        Intent intent = new Intent(this, MortgageTabbedActivity.class);
        startActivity(intent);
        logAnalyticsEvent("open_properties_section");
    }

    public final void openNews() {
        Intent intent = new Intent(this, NewsActivity.class);
        startActivity(intent);
        logAnalyticsEvent("open_news_section");
    }

    public final void openStockPortfolio() {
        Intent intent = new Intent(this, StockPortfolioActivity.class);
        startActivity(intent);

        logAnalyticsEvent("open_stock_portfolio_section");
    }

    public final void openStocks() {

        // StocksActivity.isSearching is reset before launch, so the new screen does not inherit a
        // search state set earlier.
        StocksActivity.isSearching = false;


        Intent intent = new Intent(this, StocksActivity.class);
        startActivity(intent);
        logAnalyticsEvent("open_stocks_section");

    }

    /**
     * Three outcomes: a temporary phone containing the fixed number below gets the demo account
     * dialog, an active account opens DashboardActivity, and anything else gets the link account
     * dialog.
     */
    public final void openDashboard() {
        if (phoneTemp.contains("254000000000")) {
            AppUtils.showDemoAccountDialog(HomeActivity.this, app);



        } else {
            if (app.settings.active) {
                this.startActivity(new Intent(this, DashboardActivity.class));
            } else {
                AppUtils.showLinkAccountDialog(this, app);



            }
        }
    }

    /**
     * The four listed reference values open BankingAltActivity and ignore tabTitle. Every other
     * value stores tabTitle in BankingActivity.initialTab, which must happen before startActivity
     * so the screen can read it.
     */
    public final void openBanking(int tabTitle) {
        if (app.settings.reference.equals("250") || app.settings.reference.equals("257") || app.settings.reference.equals("255") || app.settings.reference.equals("256")) {
            this.startActivity(new Intent(this, BankingAltActivity.class));

        } else {
            BankingActivity.initialTab = tabTitle;
            this.startActivity(new Intent(this, BankingActivity.class));

        }
    }

    /**
     * Builds an upper-case first name plus the initial of the second word, and also writes it into
     * headerWelcomeText unless app.settings.customerName is "me", in which case the header shows
     * Welcome. For "jane doe" the parts are JANE and DOE, giving "JANE D.". An empty name returns
     * "ME" and leaves the header untouched. Any exception returns the name unchanged.
     */
    public final String formatWelcomeName(String name) {
        try {
            String formatted = "";
            if (!name.equals("")) {
                String[] parts = name.trim().toUpperCase().split(" ");
                if (parts != null && parts.length > 0) {
                    formatted = parts[0];
                    String second = parts[1];
                    if (second != null && second != " ") {
                        String trimmed = second.replaceAll(" ", "");
                        // An empty second part keeps only the first name. For example, "jane  doe"
                        // with two spaces splits into JANE, an empty part and DOE, and returns
                        // "JANE".
                        formatted = !trimmed.equals(" ") && !trimmed.equals("") ? formatted + " " + trimmed.charAt(0) + "." : "" + formatted;
                    } else {
                        String third = parts[2];
                        if (third != null) {
                            formatted = formatted + " " + third.replaceAll(" ", "").charAt(0) + ".";
                        }
                    }
                }
                if (!app.settings.customerName.equals("me")) {
                    headerWelcomeText.setText(formatted.trim());
                } else {
                    headerWelcomeText.setText("Welcome");
                }
            } else {
                formatted = "ME";
            }
            return formatted;
        } catch (Exception ex) {
            ex.toString();
            return name;
        }
    }

    /**
     * Any exception while checking Play services or starting DealsActivity is caught and reported
     * in a toast instead of propagating.
     */
    public final void openDeals() {
        try {
            AppUtils.isPlayServicesAvailable(HomeActivity.this);
            Intent intent = new Intent(this, DealsActivity.class);
            startActivity(intent);
            logAnalyticsEvent("open_deals_section");
        } catch (Exception ex) {
            Toast.makeText(HomeActivity.this, "Sorry, a problem occurred while opening deals.", Toast.LENGTH_LONG).show();
        }
    }

    public final void openApplyNow() {


        Intent intent = new Intent(this, ApplyNowActivity.class);
        startActivity(intent);
        logAnalyticsEvent("open_products_section");


    }

    public final void openToolsAbout() {


        Intent intent = new Intent(this, ToolsActivity.class);
        startActivity(intent);

        logAnalyticsEvent("open_about_us_section");

    }

    /**
     * A registered or active user opens ProfileActivity; anyone else goes to the activation flow.
     */
    public final void openProfile() {
        if (app.settings.registered || app.settings.active) {
            this.startActivity(new Intent(this, ProfileActivity.class));
        } else {
            openActivation();
        }
    }

    /**
     * With no linked accounts it shows the link account dialog. A stored PS_MVISA_ONBOARDED opens
     * MvisaActivity directly; otherwise HomeDialogHolder in mode 0 runs on the shared thread pool.
     * A version 2 QR scan also lands here.
     */
    public final void openMvisa() {
        if (app.settings.accounts.isEmpty()) {
            AppUtils.showLinkAccountDialog(this, app);
        } else {
            if (prefs.getBoolean("PS_MVISA_ONBOARDED", false)) {
                this.startActivity(new Intent(this, MvisaActivity.class));
            } else {
                new HomeDialogHolder(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }
    }

    /**
     * The PhoneEntryFragment statics are reset before ActivationActivity opens, so phone entry
     * starts without a pending activation request or a remembered phone.
     */
    public final void openActivation() {
        PhoneEntryFragment.skipToHome = true;


        PhoneEntryFragment.isActivationRequested = false;
        PhoneEntryFragment.lastPhoneB = "";

        boolean pendingActivationRequestSent = prefs.getBoolean("PS_ACTIVATION_REQUEST_ALREADY_SENT", false);

        Intent intent = new Intent(this, ActivationActivity.class);
        startActivity(intent);
    }

    public final void openFindUs() {
        AppUtils.isPlayServicesAvailable(HomeActivity.this);
        int initialTab = FindUsActivity.NO_SELECTION;
        new ArrayList<>();
        Intent intent = new Intent(HomeActivity.this, FindUsActivity.class);
        startActivity(intent);
        logAnalyticsEvent("open_ban_llocations_section");
    }

    /**
     * An empty pin only shows a toast. Otherwise BillTask receives the home fragment and the pin
     * and runs on AsyncTask's shared thread pool rather than the serial executor, so it does not
     * queue behind tasks started with execute.
     */
    public final void verifyPin() {
        if (pin.equals("")) {
            Toast.makeText(HomeActivity.this, "Please enter pin", Toast.LENGTH_LONG).show();
        } else {

            HomeFragment homeFragment = this.homeFragment;
            new BillTask(homeFragment, pin).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Relaunches this screen with its own starting intent in a new, cleared task with no
     * animation. finish comes before startActivity, and the zero transitions keep the swap from
     * animating.
     */
    public final void restartActivity() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        startActivity(intent);
    }

    /**
     * Events carry an empty parameter bundle; analytics must already have been set by onCreate.
     */
    public final void logAnalyticsEvent(String analyticsName) {

        Bundle bundle = new Bundle();
        analytics.logEvent(analyticsName, bundle);
    }

    /**
     * A status of 0, ConnectionResult.SUCCESS, means Play services is present and recent enough
     * for the version number passed. Any other status returns false, including one an update could
     * resolve.
     */
    public final boolean checkPlayServices() {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this, 12451000);
        if (status == 0) {
            getString(R.string.play_services_status);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Records the request for updates even when Play services is unavailable, so onPause stores it
     * and onResume requests updates once the client is connected. Updates are delivered to
     * onLocationChanged on this activity.
     */
    public void startUpdates(View v) {
        updatesRequested = true;



        if (checkPlayServices()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);



            statusTitle.setText(R.string.hdrirls);
        }
    }

    /**
     * Shows the last known location through LocationFormatter. getLastLocation may return null
     * when no location is known, and that value is passed on as is.
     */
    public void getLocation(View v) {
        if (checkPlayServices()) {

            FusedLocationProviderApi api = LocationServices.FusedLocationApi;
            Location mCurrentLocation = api.getLastLocation(this.apiClient);
            addressText.setText(LocationFormatter.format(HomeActivity.this, mCurrentLocation));
        }
    }

    /**
     * Without a Geocoder backend on the device, only colc_msg2 is shown. Otherwise the progress
     * bar appears and ScreenTask in mode 12 receives the last known location, which may be null.
     */
    @SuppressLint("NewApi")
    public void getAddress(View v) {
        if (!Geocoder.isPresent()) {
            Toast.makeText(this, R.string.colc_msg2,
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (checkPlayServices()) {
            FusedLocationProviderApi api = LocationServices.FusedLocationApi;
            Location mCurrentLocation = api.getLastLocation(this.apiClient);
            progressBar.setVisibility(ProgressBar.VISIBLE);
            (new ScreenTask(this, this, 12)).execute(mCurrentLocation);
        }
    }

    /**
     * Clears the flag first, so the stored state stays false even when Play services is missing
     * and removal is skipped.
     */
    public void stopUpdates(View v) {
        updatesRequested = false;



        if (checkPlayServices()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            statusTitle.setText(R.string.hdrupds);
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Kept for the screens that centre on the user (OtherCountryHomeFragment's map).
        lastLocation = location;

        statusSubtitle.setText(R.string.hdrlcup);
        addressText.setText(LocationFormatter.format(HomeActivity.this, location));
    }

    /**
     * Replaces whatever is in fragment_container with the homeFragment built in onCreate and adds
     * the change to the back stack under its class name. Failures from the transaction, such as a
     * commit after the state has been saved, are swallowed and leave the current fragment in
     * place.
     */
    public static void showHomeFragment(HomeActivity activity) {
        String fragmentName = activity.homeFragment.getClass().getName();
        try {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.replace(R.id.fragment_container, activity.homeFragment);
            fragmentTransaction.addToBackStack(fragmentName);

            fragmentTransaction.commit();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * A fresh OtherCountryHomeFragment is built each call with BELOWBANKING false and kept in
     * secondaryFragment before it is shown.
     */
    public static void showSecondaryFragment(HomeActivity activity) {

        OtherCountryHomeFragment fragment = new OtherCountryHomeFragment();
        Bundle args = new Bundle();
        args.putBoolean("BELOWBANKING", false);
        fragment.setArguments(args);
        activity.secondaryFragment = fragment;

        // Uses the same transaction steps as showHomeFragment, with the back stack entry named
        // after OtherCountryHomeFragment and errors swallowed the same way.
        String fragmentName = OtherCountryHomeFragment.class.getName();
        try {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.replace(R.id.fragment_container, activity.secondaryFragment);
            fragmentTransaction.addToBackStack(fragmentName);

            fragmentTransaction.commit();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Reference "254" shows the banking buttons and hides the dashboard buttons; any other value
     * does the reverse. The main banner is visible in both cases.
     */
    public final void updateButtonVisibility() {
        if (app.settings.reference.equals("254")) {
            bankingLayout.setVisibility(View.VISIBLE);
            mainBanner.setVisibility(View.VISIBLE);

            dashboardLayout.setVisibility(View.GONE);
        } else {
            dashboardLayout.setVisibility(View.VISIBLE);
            bankingLayout.setVisibility(View.GONE);
            mainBanner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A failure that has a resolution starts it with request code 9000, whose result
     * onActivityResult turns into status text. Failures without one end here with no change to the
     * screen.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult error) {
        if (error.hasResolution()) {
            try {
                error.startResolutionForResult(HomeActivity.this, 9000);
            } catch (IntentSender.SendIntentException ex) {
                ex.printStackTrace();
            }
        } else {

            int errorCode = error.getErrorCode();
            if (errorCode == 1 || errorCode == 2 || errorCode == 1 || errorCode == 9) {
                String tag = HomeFragment.TAG;
            }
        }
    }

    /**
     * Shows hdrspln3, then asks the fused provider for the last location only if fine or coarse
     * location permission is granted. Without either permission it returns after setting the text.
     */
    @Override
    public final void onConnected(Bundle connectionData) {

        statusSubtitle.setText(R.string.hdrspln3);
        FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The last known location is shown like a location update; it is null when none is known yet.
        locationClient.getLastLocation().addOnSuccessListener(this, location -> {
            if (location != null) {
                onLocationChanged(location);
            }
        });
        String tag = HomeFragment.TAG;
    }

    /**
     * Reconnects at once, whatever the suspension cause.
     */
    @Override
    public final void onConnectionSuspended(int cause) {
        apiClient.connect();
    }

    /**
     * Back sends the task to the background instead of finishing, so this activity and its
     * location client stay alive.
     */
    @Override
    public final void onBackPressed() {
        moveTaskToBack(true);

    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Saves updatesRequested with a synchronous commit so onResume can restore it. It then removes
     * updates while the client is connected, so none arrive while paused. Any exception here is
     * dropped so that super.onPause still runs.
     */
    @Override
    public final void onPause() {
        try {

            locationPrefsEditor.putBoolean("com.example.android.location.KEY_UPDATES_REQUESTED",
                    updatesRequested);
            locationPrefsEditor.commit();
            if (apiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            }
        } catch (Exception ex) {

        }
        super.onPause();
    }

    /**
     * Disconnects the client connected in onCreate.
     */
    @Override
    protected void onDestroy() {
        apiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);


    }

    /**
     * Order matters. Preferences and app come first because later steps read them, and the status
     * views are bound before apiClient.connect so onConnected can write to them. homeFragment is
     * created last, after which a pending passcode check may call verifyPin with it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        

        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect; here
        // the status bar becomes transparent.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(android.R.color.transparent));
        setContentView(R.layout.activity_mainn);

        analytics = FirebaseAnalytics.getInstance(this);
        app = (MyApplication) getApplication();
        prefs = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        phoneTemp = prefs.getString("PS_USER_PHONE_NUMBER_TEMP", "");

        toolbar = findViewById(R.id.activity_main_toolbar);
        setSupportActionBar(toolbar);
        actionBarHelper = getSupportActionBar();
        actionBarHelper.setDisplayShowTitleEnabled(false);
        actionBarHelper.setDisplayHomeAsUpEnabled(false);
        actionBarHelper.setHomeButtonEnabled(true);
        actionBarHelper.setDisplayShowHomeEnabled(false);

        actionBarHelper.setDisplayShowCustomEnabled(true);

        if (app.settings.reference.equals("254")) {
            toolbar.setBackgroundResource(android.R.color.transparent);
        } else {
            toolbar.setBackgroundResource(android.R.color.transparent);
        }
        lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        mediumFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        thinFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf");
        semiBoldFont = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-SemiBold.ttf");

        moreLayout = findViewById(R.id.more_view);

        getPackageManager();

        addressText = findViewById(R.id.address_text_view);
        mapLabel = findViewById(R.id.map_text_view);

        progressBar = findViewById(R.id.progress_bar);
        statusTitle = findViewById(R.id.status_title);
        statusSubtitle = findViewById(R.id.status_subtitle);
        mainContainer = findViewById(R.id.main_container);
        mainBanner = findViewById(R.id.relative_one);
        cardLayout = findViewById(R.id.card_layout);
        greetingText = findViewById(R.id.greeting_text);
        bannerText = findViewById(R.id.banner_text);
        navigationView = findViewById(R.id.nav_view);

        bankingLayout = findViewById(R.id.main_buttons_layout);
        dashboardLayout = findViewById(R.id.main_buttons_layout2);

        drawer = findViewById(R.id.drawer_layout);
        menuList = findViewById(R.id.left_drawer);
        dealsLayout = findViewById(R.id.deals_baords);

        findViewById(R.id.step_three_channel_icon).setVisibility(View.GONE);

        cardsLayout = findViewById(R.id.cards_layout);
        loansLayout = findViewById(R.id.loans_layout);
        accountsLayout = findViewById(R.id.accounts_layout);
        transfersLayout = findViewById(R.id.transfers_layout);
        joinLayout = findViewById(R.id.join_layout);
        insuranceLayout = findViewById(R.id.insurance_layout);

        forexIcon = findViewById(R.id.forex_imageview);
        propertiesIcon = findViewById(R.id.properties_imageview);
        newsIcon = findViewById(R.id.news_imageview);
        stocksIcon = findViewById(R.id.stocks_imageview);
        fuelIcon = findViewById(R.id.fuel_imageview);
        profileIcon = findViewById(R.id.stock_price_imageview);
        mvisaIcon = findViewById(R.id.news_feed_imageview);
        alertsIcon = findViewById(R.id.shares_imageview);
        findUsIcon = findViewById(R.id.agencies_imageview);
        toolsIcon = findViewById(R.id.tools_imageview);
        locationIcon = findViewById(R.id.participating_agency_imageview);
        aboutIcon = findViewById(R.id.faq_imageview);

        buyFloatLabel = findViewById(R.id.deposit_label);
        simbaPointsLabel = findViewById(R.id.withdraw_label);
        dealsLabel = findViewById(R.id.airtime_label);
        mvisaLabel = findViewById(R.id.bills_label);
        insuranceLabel = findViewById(R.id.insurance_label);
        alertsLabel = findViewById(R.id.bonga_points_label);

        buyFloatLabel.setTypeface(semiBoldFont);
        simbaPointsLabel.setTypeface(semiBoldFont);
        dealsLabel.setTypeface(semiBoldFont);
        mvisaLabel.setTypeface(semiBoldFont);
        insuranceLabel.setTypeface(semiBoldFont);
        alertsLabel.setTypeface(semiBoldFont);

        buyFloatLabel.setTextColor(getResources().getColor(R.color.app_colorAccent));
        simbaPointsLabel.setTextColor(getResources().getColor(R.color.app_colorAccent));
        dealsLabel.setTextColor(getResources().getColor(R.color.app_colorAccent));
        mvisaLabel.setTextColor(getResources().getColor(R.color.app_colorAccent));
        insuranceLabel.setTextColor(getResources().getColor(R.color.app_colorAccent));
        alertsLabel.setTextColor(getResources().getColor(R.color.app_colorAccent));


        forexIcon.setImageResource(R.drawable.check_balance);
        propertiesIcon.setImageResource(R.drawable.movies);
        newsIcon.setImageResource(R.drawable.fury);
        stocksIcon.setImageResource(R.drawable.request_funds);
        findUsIcon.setImageResource(R.drawable.check_balance);
        toolsIcon.setImageResource(R.drawable.request_funds);

        cardsLayout.setBackgroundResource(0);
        accountsLayout.setBackgroundResource(0);
        loansLayout.setBackgroundResource(0);
        transfersLayout.setBackgroundResource(0);
        joinLayout.setBackgroundResource(0);
        insuranceLayout.setBackgroundResource(0);

        bottomSheetContent = findViewById(R.id.bottom_sheet_container);
        sheetOptionOne = findViewById(R.id.share_icon_layout);
        sheetOptionTwo = findViewById(R.id.find_us_icon_layout);
        sheetOptionThree = findViewById(R.id.rate_us_icon_layout);
        sheetLabelOne = findViewById(R.id.share_label);
        sheetLabelTwo = findViewById(R.id.find_us_label);
        sheetLabelThree = findViewById(R.id.rate_us_label);
        navBackgroundOne = findViewById(R.id.nav_tab_one);
        navBackgroundTwo = findViewById(R.id.nav_tab_two);
        navBackgroundThree = findViewById(R.id.nav_tab_three);
        navBackgroundFour = findViewById(R.id.nav_tab_four);
        navIconOne = findViewById(R.id.nav_icon_one);
        navIconTwo = findViewById(R.id.nav_icon_two);
        navIconThree = findViewById(R.id.nav_icon_three);
        navIconFour = findViewById(R.id.nav_icon_four);
        navViewOne = findViewById(R.id.nav_inactive_one);
        navViewTwo = findViewById(R.id.nav_inactive_two);
        navViewThree = findViewById(R.id.nav_inactive_three);
        navViewFour = findViewById(R.id.nav_inactive_four);
        navLabelOne = findViewById(R.id.nav_label_one);
        navLabelTwo = findViewById(R.id.nav_label_two);
        navLabelThree = findViewById(R.id.nav_label_three);
        navLabelFour = findViewById(R.id.nav_label_four);


        // Only the profile, mVisa, alerts, forex, find us and about icons stay visible. Fuel and
        // properties still get click listeners below, but hidden views receive no clicks.
        fuelIcon.setVisibility(View.GONE);
        profileIcon.setVisibility(View.VISIBLE);
        mvisaIcon.setVisibility(View.VISIBLE);
        alertsIcon.setVisibility(View.VISIBLE);
        forexIcon.setVisibility(View.VISIBLE);
        propertiesIcon.setVisibility(View.GONE);
        newsIcon.setVisibility(View.GONE);
        stocksIcon.setVisibility(View.GONE);
        findUsIcon.setVisibility(View.VISIBLE);
        locationIcon.setVisibility(View.GONE);
        toolsIcon.setVisibility(View.GONE);
        aboutIcon.setVisibility(View.VISIBLE);



        // Priority 100 (high accuracy) with a 1000 ms interval.
        locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000L).build();

        // Starts as false here; onResume replaces it with the stored value.
        updatesRequested = false;
        locationPrefs =
                getSharedPreferences("com.example.android.location.SHARED_PREFERENCES",
                        Context.MODE_PRIVATE);
        locationPrefsEditor = locationPrefs.edit();


        // Location API client with this activity as both its connection and failure callback;
        // connect is called after the drawer menu is set up.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(LocationServices.API);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        apiClient = builder.build();

        // isLoggedIn, dialingCode and preferredLanguage are reloaded on every creation and decide
        // the drawer menu built below.
        isLoggedIn = prefs.getBoolean("PS_USER_LOGGED_IN", false);
        boolean prefsUserLoggedInMk = prefs.getBoolean("PS_USER_LOGGED_IN_MK", false);
        boolean prefsUserLoggedInCard = prefs.getBoolean("PS_USER_LOGGED_IN_CARD", false);
        dialingCode = prefs.getString("PS_USER_DIALING_CODE", "254");
        preferredLanguage = prefs.getString("PS_USER_PREFERRED_LANGUAGE", "EN");

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated with no parent and added to the list as its header view, so the
        // static header views point at this instance's header after each onCreate.
        headerView = inflater.inflate(R.layout.navigation_header_view, null, false);


        profileImage = (BezelImageView) headerView.findViewById(R.id.nav_header_imageview);
        headerNameText = (TextView) headerView.findViewById(R.id.nav_header_label);

        headerWelcomeText = (TextView) headerView.findViewById(R.id.nav_name_label);
        headerSubtitleText = (TextView) headerView.findViewById(R.id.nav_names_label);
        headerNameText.setTypeface(regularFont);
        headerWelcomeText.setTypeface(mediumFont);
        headerSubtitleText.setTypeface(thinFont);

        // NavigationClickListener gets a code per view, 3 for the header and 4 for its image. The
        // codes passed throughout onCreate decide what each click opens.
        headerView.setOnClickListener(new NavigationClickListener(this, 3));

        profileImage.setOnClickListener(new NavigationClickListener(this, 4));

        menuList.addHeaderView(headerView);


        // Menu by dialing code: "256" and "257" get three items, translated for FR, and "255" gets
        // three with only the first two translated. "250" gets four untranslated items. Any other
        // code gets ten items when logged in or five when not, with the login state passed as a
        // constant in those two cases.
        if (dialingCode.equals("256") || dialingCode.equals("257")) {
            String[] listItems = {"APPLY NOW", "TOOLS & ABOUT", "FIND US"};
            if (preferredLanguage.equals("FR")) {
                listItems[0] = getResources().getString(R.string.act_main_banner_label2);
                listItems[1] = getResources().getString(R.string.act_main_banner_label4);
                listItems[2] = getResources().getString(R.string.act_main_banner_label3);
            }
            menuAdapter = new MenuAdapter(this, listItems, dialingCode, isLoggedIn);
        } else {
            if (dialingCode.equals("255")) {
                String[] listItems = {"TOOLS & ABOUT", "FIND US", "APPLY FOR SERVICES"};
                if (preferredLanguage.equals("FR")) {
                    listItems[0] = getResources().getString(R.string.act_main_banner_label4);
                    listItems[1] = getResources().getString(R.string.act_main_banner_label3);
                }
                menuAdapter = new MenuAdapter(this, listItems, dialingCode, isLoggedIn);
            } else {
                if (dialingCode.equals("250")) {
                    String[] listItems = {"PAY WITH MVISA", "APPLY NOW", "TOOLS & ABOUT", "FIND US"};
                    menuAdapter = new MenuAdapter(this, listItems, dialingCode, isLoggedIn);
                } else if (isLoggedIn) {
                    String[] listItems = {"BUY FLOAT", "SIMBA POINTS", "DEALS & OFFERS", "MVISA", "KCB INSURANCE", "ALERTS", "APPLY NOW", "TILL REQUEST", "FIND US", "TOOLS & ABOUT"};
                    menuAdapter = new MenuAdapter(this, listItems, dialingCode, true);
                } else {
                    String[] listItems = {"JOIN KCB", "DEALS & OFFERS", "TOOLS & ABOUT", "FIND US", "KCB INSURANCE"};
                    menuAdapter = new MenuAdapter(this, listItems, dialingCode, false);
                }
            }
        }


        // Because the header view was added before the adapter, ListView click positions passed to
        // ListItemClickHandler are offset by one from the listItems indexes.
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new ListItemClickHandler(this));
        navigationView.setNavigationItemSelectedListener(new MarkerClickCallback(4, this));
        // From here on, onConnected or onConnectionFailed may be called back on the main thread.
        apiClient.connect();

        bannerText.setTypeface(lightFont);
        greetingText.setTypeface(regularFont);
        sheetLabelOne.setTypeface(regularFont);
        sheetLabelTwo.setTypeface(regularFont);
        sheetLabelThree.setTypeface(regularFont);
        bannerText.setLineSpacing(0.0f, 1.4f);


        // Remote config: fetch with the given cache settings and register the in-app defaults
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // A fetch times out after 60 seconds, and a fetched config is kept for 7200 seconds.
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setFetchTimeoutInSeconds(60L)
                .setMinimumFetchIntervalInSeconds(7200L)
                .build();
        remoteConfig.setConfigSettingsAsync(settings);

        // The default applies until a fetch activates a server value. fetchAndActivate runs
        // asynchronously and its result is not awaited, so reads made soon after onCreate may
        // still see the default.
        Map<String, Object> remoteConfigDefaults = new HashMap();
        remoteConfigDefaults.put("android_server_ssl_pinning", false);
        remoteConfig.setDefaultsAsync(remoteConfigDefaults);
        remoteConfig.fetchAndActivate();

        // Same main-thread guard as in onPostResume before DataLoadTask starts.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Must be called on the UI thread");
        }
        new DataLoadTask(this).execute(new String[0]);



        // Each clickable view gets its own NavigationClickListener code; the two bottom sheet
        // options reuse codes 0 and 1, and moreLayout below uses 2.
        dealsLayout.setOnClickListener(new NavigationClickListener(this, 8));
        forexIcon.setOnClickListener(new NavigationClickListener(this, 10));
        fuelIcon.setOnClickListener(new NavigationClickListener(this, 11));
        propertiesIcon.setOnClickListener(new NavigationClickListener(this, 12));
        profileIcon.setOnClickListener(new NavigationClickListener(this, 13));
        mvisaIcon.setOnClickListener(new NavigationClickListener(this, 14));
        alertsIcon.setOnClickListener(new NavigationClickListener(this, 15));
        aboutIcon.setOnClickListener(new NavigationClickListener(this, 16));
        sheetOptionOne.setOnClickListener(new NavigationClickListener(this, 17));
        sheetOptionTwo.setOnClickListener(new NavigationClickListener(this, 0));
        sheetOptionThree.setOnClickListener(new NavigationClickListener(this, 1));

        bottomSheet = BottomSheetBehavior.from(bottomSheetContent);
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // Collapsed with a peek height of 0, the sheet takes no space until it is expanded, and
        // collapseBottomSheet hides it fully again.
        bottomSheet.setPeekHeight(0);
        // Replace any registered bottom sheet callbacks with this activity's one, so only this
        // activity's callback is ever registered, even if onCreate runs again.
        bottomSheet.setBottomSheetCallback(new HomeActivityHolder(this));

        moreLayout.setOnClickListener(new NavigationClickListener(this, 2));


        HomeFragment homeFragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putBoolean("BELOWBANKING", false);
        homeFragment.setArguments(args);
        this.homeFragment = homeFragment;






        if (pendingPasscodeCheck == 1) {
            pendingPasscodeCheck = 0;
            checkPasscode();
        }
    }

    public final void collapseBottomSheet() {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * A non-empty app.settings.postalCode is used as the PIN straight away. Otherwise
     * PasscodeActivity opens for request 522 with a fade, and onActivityResult passes the returned
     * passcode to verifyPin.
     */
    public final void checkPasscode() {
        if (!app.settings.postalCode.equals("")) {
            pin = app.settings.postalCode;
            verifyPin();
        } else {
            Intent intent = new Intent(this, PasscodeActivity.class);
            startActivityForResult(intent, 522);
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        }
    }

    /**
     * The home button toggles the drawer. Every item, home included, then goes to the superclass
     * handler, since the switch has only a default case.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            if (drawer.isDrawerOpen(menuList)) {
                drawer.closeDrawer(menuList, true);
            } else {
                drawer.openDrawer(menuList);
            }
        }

        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only request code 16 is handled. When its first permission is granted, a new QrScanFragment
     * replaces fragment_container; a denial or an empty result does nothing.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 16: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    thirdFragment = new QrScanFragment();
                    String fragmentTag = QrScanFragment.class.getName();
                    try {
                        FragmentManager fragmentManager = this.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                        fragmentTransaction.replace(R.id.fragment_container, thirdFragment);

                        // 4099 is FragmentTransaction.TRANSIT_FRAGMENT_FADE.
                        fragmentTransaction.setTransition(4099);
                        fragmentTransaction.addToBackStack(fragmentTag);

                        fragmentTransaction.commit();
                    } catch (Exception ex) {
                        ex.toString();
                    }
                }
                break;
            }
        }
    }

    /**
     * Restores the update flag, writing false on the first run when no value is stored, and
     * requests updates again when allowed.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (app == null) {
            app = (MyApplication) getApplication();
        }

        if (locationPrefs.contains("com.example.android.location.KEY_UPDATES_REQUESTED")) {
            updatesRequested = locationPrefs.getBoolean("com.example.android.location.KEY_UPDATES_REQUESTED", false);
        } else {
            locationPrefsEditor.putBoolean("com.example.android.location.KEY_UPDATES_REQUESTED", false);
            locationPrefsEditor.commit();
        }
        if (updatesRequested && apiClient.isConnected() && checkPlayServices()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }

        // A pending restart finishes and relaunches this screen, but the rest of this method still
        // runs on the current instance.
        if (restartPending) {
            restartPending = false;
            restartActivity();
        }
        // A stored push result is copied into TransactionStatusActivity statics, that screen is
        // launched, and the outcome is logged. GCM_TRXSTATUS and GCM_TRXAMT must hold numbers,
        // since parseInt and parseDouble throw on the empty defaults.
        if (this.prefs.getBoolean("GCM_SHOWTRXRESP", false)) {
            String requestRef = this.prefs.getString("GCM_TRXID", "");
            String status = this.prefs.getString("GCM_TRXSTATUS", "");
            String amount = this.prefs.getString("GCM_TRXAMT", "");
            String currency = this.prefs.getString("GCM_TRXCUR", "");
            String service = this.prefs.getString("GCM_SVCCODE", "");
            String message = this.prefs.getString("GCM_MESSAGE", "");
            int statusCode = Integer.parseInt(status);
            TransactionStatusActivity.transactionType = statusCode;
            TransactionStatusActivity.transactionDetail = message;
            // transactionDetail and transactionReference both receive the push message, while the
            // request reference goes to tagCategory.
            TransactionStatusActivity.transactionReference = message;
            TransactionStatusActivity.tagCategory = requestRef;
            String transactionTitle = "";
            // Titles are set only for status 1 and the five known service codes; any other status
            // or code leaves the title empty.
            if (statusCode == 1) {
                if (service.equals("MB2ABW")) {
                    transactionTitle = "WITHDREW CASH";
                } else {
                    if (service.equals("MB2BBAF")) {
                        transactionTitle = "BOUGHT FLOAT";
                    } else {
                        if (service.equals("MB2BB")) {
                            transactionTitle = "CASH TRANSFERRED";
                        } else {
                            if (service.equals("MB2BPB")) {
                                transactionTitle = "PAID BILL";
                            } else {
                                if (service.equals("MB2BPT")) {
                                    transactionTitle = "BOUGHT GOODS";
                                }
                            }
                        }
                    }
                }
            }
            TransactionStatusActivity.statusText = transactionTitle;
            TransactionStatusActivity.transactionAmount = Double.parseDouble(amount);
            TransactionStatusActivity.operationCode = service;

            // MB2BB gives category 10 and every other service gives 1, whatever the status.
            int transactionType;
            if (service.equals("MB2BB")) {
                transactionType = 10;
            } else {
                transactionType = 1;
            }
            TransactionStatusActivity.categoryId = transactionType;
            TransactionStatusActivity.amountPrefix = currency;
            TransactionStatusActivity.gcmResponsePending = true;

            this.startActivity(new Intent(this, TransactionStatusActivity.class));
            // Analytics are logged after the launch and read the amount back from the static that
            // was just set.
            double trxAmount = TransactionStatusActivity.transactionAmount;

            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
            // Worked case: status "1", service "MB2BB" and amount "500" give the title CASH
            // TRANSFERRED, category 10 and the event mpesabanktransfer with value "500.0". A
            // status other than 1 logs transaction_failed with the service code.
            if (statusCode == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("value", String.valueOf(trxAmount));
                bundle.putString("currency", AppUtils.getCountryCurrency(app));
                MenuItemModel selectedCategory = ItemGridFragment.selectedCategory;
                // expense_category is added only when ItemGridFragment holds a selected category.
                if (selectedCategory != null) {
                    String category = selectedCategory.label;
                    bundle.putString("expense_category", category);
                }
                if (service.equals("MB2ABW")) {
                    analytics.logEvent("mpesaagentwithdraw", bundle);
                } else {
                    if (service.equals("MB2BBAF")) {
                        analytics.logEvent("mpesabuyfloat", bundle);
                    } else {
                        if (service.equals("MB2BB")) {
                            analytics.logEvent("mpesabanktransfer", bundle);
                        } else {
                            if (service.equals("MB2BPB")) {
                                analytics.logEvent("mpessapaybill", bundle);
                            } else {
                                if (service.equals("MB2BPT")) {
                                    analytics.logEvent("mpessapaytill", bundle);
                                }
                            }
                        }
                    }
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("service", service);
                analytics.logEvent("transaction_failed", bundle);
            }
        }
    }
}
