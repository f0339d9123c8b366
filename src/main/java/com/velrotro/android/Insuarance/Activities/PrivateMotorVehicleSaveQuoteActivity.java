/*
 * Hosts MotorInsuranceFragment under a toolbar titled INSURE. onCreate colours the status bar,
 * inflates fragment_container_toolbar, loads several typefaces from assets, styles the toolbar
 * title with Roboto Light and installs the toolbar as the support action bar. It then replaces the
 * container's contents with a new fragment whose arguments Bundle is empty. The title view and
 * font are kept in fields, and the up arrow finishes the activity via onOptionsItemSelected.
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

import com.velrotro.android.R;

import app.insurance.ui.MotorInsuranceFragment;

import com.google.android.gms.internal.measurement.AppUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class PrivateMotorVehicleSaveQuoteActivity extends AppCompatActivity {

    public ActionBar actionBar;
    /**
     * Refers to the fragment that onCreate puts into the container.
     */
    public MotorInsuranceFragment motorInsuranceFragment;
    /**
     * Created in onCreate from fonts/Roboto-Light.ttf and set on titleView; null before that.
     */
    public Typeface titleFont;
    /**
     * The toolbar's title view, held so it stays reachable after onCreate; null until onCreate has
     * run.
     */
    public TextView titleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added first, because setStatusBarColor only shows when the window draws system bar
        // backgrounds.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));
        // This layout must still define third_party_toolbar_white, its title view and
        // fragment_container_toolbar, since all three are used below.
        setContentView(R.layout.fragment_container_toolbar);
        titleFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface fontMontserratMedium = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface fontMontserratLight = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.ttf");
        Typeface fontMontserratRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface fontMontserratSemiBold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-SemiBold.ttf");
        Typeface fontMontserratBold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface fontMontserratBlack = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Black.ttf");
        Toolbar toolbar = findViewById(R.id.third_party_toolbar_white);
        // Searched for inside the toolbar, so the layout must nest the title within
        // third_party_toolbar_white.
        titleView = toolbar.findViewById(R.id.third_party_toolbar_white_title);
        titleView.setTypeface(titleFont);
        titleView.setTextColor(getResources().getColor(R.color.primary_font));
        toolbar.setBackgroundResource(android.R.color.white);
        // getSupportActionBar on the next line returns null unless this toolbar is installed
        // first.
        setSupportActionBar(toolbar);
        actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.primary_font);

        titleView.setText("INSURE");

        // The arguments Bundle is empty; the fragment receives no data through it.
        motorInsuranceFragment = new MotorInsuranceFragment();
        Bundle bundle = new Bundle();
        motorInsuranceFragment.setArguments(bundle);
        // Show the fragment in the container
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Runs even when savedInstanceState is non-null, so a recreated activity replaces any
        // restored fragment with a new one.
        transaction.replace(R.id.fragment_container_toolbar, motorInsuranceFragment);
        transaction.commit();
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
