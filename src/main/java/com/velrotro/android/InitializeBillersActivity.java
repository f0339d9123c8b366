package com.velrotro.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Shows a spinner while RequestFetchTask loads billers, hiding the list and the empty view until
 * it finishes.
 */
public class InitializeBillersActivity extends AppCompatActivity {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public MyApplication application;

    public static boolean billersReady;
    public static boolean useCache = true;
    public ActionBar actionBar;
    public static int defaultMode;
    /**
     * What the biller flow does once the billers are loaded, set by each entry before it starts this
     * screen: 1 the bills screen, 2 one reminded bill, 3 several reminded bills (pay them together).
     */
    public static int billerMode = 1;
    /** Pay the bill by redeeming points (the payment screens read it under these names). */
    public static boolean redeemPoints;
    public static boolean redeemEnabled;
    public static boolean pointsMode;
    public static boolean isPointsRedemption;
    /** Copied to UserBillerAccountsActivity.accountsFlag before that screen starts. */
    public static boolean accountsFlag;
    public static boolean initialized;
    public static boolean isOpen;
    /** Read by the Lipa Karo payment form; 1 when opened from the home "paybill" shortcut. */
    public static int entryMode;
    /*
     * The entries reset the flow's flags under these names before they start this screen (each
     * entry sets two flags to false and the mode to 1); they are not read here.
     */
    public static boolean showWelcome, autoStart, skipIntro, allowEdit, resetCache, showTutorial,
            openedFromHome, prefilled, forceReload, skipCache, billerSelected, reloadRequired, restoreState, S, T;
    public static int startStep, startMode, U;

    static {
        // The value is read but not used
        boolean enabled = MyBillsFragment.enabled;
        // Every load of this class resets the static defaultMode to 1.
        defaultMode = 1;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        setContentView(R.layout.spinner_layout);
        application = (MyApplication) getApplication();
        Typeface typeFaceRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.pageTitle);
        title.setTypeface(typeFaceRegular);
        toolbar.setBackgroundResource(android.R.color.white);
        title.setText("Pay Bill");
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Pay Bill");

        preferences = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        editor = preferences.edit();

        ListView list= (ListView) findViewById(android.R.id.list);
        ProgressBar progress = (ProgressBar) findViewById(R.id.progress);

        RelativeLayout empty = (RelativeLayout) findViewById(R.id.empty);
        list.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        // The thread pool executor lets this task run in parallel with other AsyncTasks instead of
        // waiting on the serial default.
        new BillerSearchTask(InitializeBillersActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
            	this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
