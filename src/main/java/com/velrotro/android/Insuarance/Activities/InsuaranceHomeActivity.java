/*
 * Shows the INSURE screen with an InsuranceDetailsFragment in the custom_activity_insurance
 * layout. onCreate sets the status bar color, loads a Roboto Light font and six Montserrat weights
 * from assets, styles the toolbar title, installs the toolbar as the action bar with an up arrow
 * and commits the fragment into frameLayout. The Roboto typeface and title view stay in fields
 * after onCreate. Tapping the up arrow finishes the activity via onOptionsItemSelected.
 */
package com.velrotro.android.Insuarance.Activities;


import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.insurance.ui.InsuranceDetailsFragment;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class InsuaranceHomeActivity extends AppCompatActivity {
    /**
     * Stored as a field so it outlives onCreate; null until onCreate assigns it.
     */
    public Typeface typeface;
    public TextView titleView;
    /**
     * Taken from getSupportActionBar once the toolbar is installed.
     */
    public ActionBar actionBar;
    public InsuranceDetailsFragment contentFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));
        // The layout has to contain activity_toolbar, toolbar_title and frameLayout, since the
        // code below looks all three up.
        setContentView(R.layout.custom_activity_insurance);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        // Every createFromAsset call reads its font file anew; if any file is missing the call
        // throws and onCreate stops there.
        Typeface fontMediumM = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface fontLightM = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.ttf");
        Typeface fontRegularM = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface fontSemiBoldM = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-SemiBold.ttf");
        Typeface fontBoldM = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface fontBlackM = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Black.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setTypeface(typeface);
        titleView.setTextColor(getResources().getColor(R.color.white));
        toolbar.setBackgroundResource(R.color.status_bar_insurance);
        // Must precede getSupportActionBar, which would otherwise return null and make the next
        // line throw.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.white);
        titleView.setText("INSURE");
        contentFragment = new InsuranceDetailsFragment();
        // An empty Bundle gives the fragment non-null arguments with no entries.
        contentFragment.setArguments(new Bundle());
        // put the fragment into the frame and commit
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frameLayout, contentFragment);
        // commit schedules the transaction asynchronously on the main thread.
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home marks the up arrow; true tells the framework the tap was handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
