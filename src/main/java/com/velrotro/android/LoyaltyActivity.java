/*
 * Opens the points dashboard: it colors the status bar, sets a white toolbar with a green
 * Light-font title and an up arrow, places a new EnrollmentFragment in the fragment container, and
 * logs a view_simba_points_dashboard event to Firebase Analytics. The prefs field holds the app's
 * private preferences, opened during the same onCreate. The up arrow finishes the activity; other
 * menu items go to the superclass.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class LoyaltyActivity extends AppCompatActivity {
    public ActionBar actionBar;
    /**
     * Opened in onCreate with MODE_PRIVATE, so it is null until onCreate runs.
     */
    public SharedPreferences prefs;
    /**
     * Holds the instance committed in onCreate; each onCreate creates a new one, including after
     * the activity is recreated.
     */
    public EnrollmentFragment pointsFragment;
    public FirebaseAnalytics firebaseAnalytics;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.primary_green));
        Typeface typeface=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        MyApplication mApp = (MyApplication) getApplication();
        prefs = this.getSharedPreferences(
                "lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEd;
        prefsEd = prefs.edit();
        setContentView(R.layout.activity_points);
        // Created before the event is logged at the end of onCreate, which uses this instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(android.R.color.white);
        TextView titleTV = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleTV.setTextColor(getResources().getColor(R.color.primary_green_text));
        titleTV.setTypeface(typeface);
        titleTV.setText("SIMBA POINTS");
        setSupportActionBar(toolbar);
            this.actionBar = getSupportActionBar();
            this.actionBar.setDisplayHomeAsUpEnabled(true);
        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, this.actionBar, toolbar, R.color.primary_green_text);

        ImageView enablePoints;
        enablePoints=(ImageView)findViewById(R.id.enable_simba_points_iv);


        pointsFragment = new EnrollmentFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace drops any fragment already in the container, so after a recreation only the new
        // EnrollmentFragment stays.
        transaction.replace(R.id.fragment_container, pointsFragment);
        transaction.commit();

        Bundle bundle = new Bundle();
        // The event is logged with an empty parameter bundle once per onCreate, so a rotation or
        // other recreation logs it again.
        firebaseAnalytics.logEvent("view_simba_points_dashboard", bundle);



        Typeface robotoBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface robotoNormal = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface robotoMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

        boolean pointsAlerts = prefs.getBoolean("PS_ALERTS_TURNED_ON", true);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
