/*
 * Hosts MotorProductTypesFragment under a toolbar titled MOTOR VEHICLE. onCreate colours the
 * status bar, inflates fragment_container_toolbar, loads several typefaces from assets, styles the
 * toolbar title with the Roboto Light face and installs the toolbar as the support action bar. It
 * then replaces the container's contents with a new fragment carrying an empty arguments Bundle.
 * The title view and its font are kept in fields after onCreate, and the up arrow finishes the
 * activity.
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

import app.insurance.ui.MotorProductTypesFragment;

import com.google.android.gms.internal.measurement.AppUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class PrivateMotorCategoriesActivity extends AppCompatActivity {

    public ActionBar actionBar;
    /**
     * Set in onCreate to the fragment currently shown in the container.
     */
    public MotorProductTypesFragment vehicleDetailsFragment;
    /**
     * Assigned in onCreate from fonts/Roboto-Light.ttf and applied to titleView; it stays null
     * until then.
     */
    public Typeface titleFont;
    /**
     * The toolbar's title view, kept so the title can be changed after onCreate; null before
     * onCreate runs.
     */
    public TextView titleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor below has no visible effect unless the window draws system bar
        // backgrounds, so the flag is added first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));
        // This layout, not the _white variant, is inflated here, yet the same toolbar, title and
        // container ids are looked up, so it must define all three.
        setContentView(R.layout.fragment_container_toolbar);
        titleFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface fontMontserratMedium = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface fontMontserratLight = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.ttf");
        Typeface fontMontserratRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface fontMontserratSemiBold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-SemiBold.ttf");
        Typeface fontMontserratBold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface fontMontserratBlack = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Black.ttf");
        Toolbar toolbar = findViewById(R.id.third_party_toolbar_white);
        // Searched inside the toolbar, so the title must be a descendant of
        // third_party_toolbar_white.
        titleView = toolbar.findViewById(R.id.third_party_toolbar_white_title);
        titleView.setTypeface(titleFont);
        titleView.setTextColor(getResources().getColor(R.color.primary_font));
        toolbar.setBackgroundResource(android.R.color.white);
        // Must precede getSupportActionBar; otherwise that returns null and the next call throws.
        setSupportActionBar(toolbar);
        actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.primary_font);

        titleView.setText("MOTOR VEHICLE");

        // Arguments are an empty Bundle, so nothing is passed to the fragment through them.
        vehicleDetailsFragment = new MotorProductTypesFragment();
        Bundle bundle = new Bundle();
        vehicleDetailsFragment.setArguments(bundle);
        // Show the fragment in the container
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Because this also runs when savedInstanceState is non-null, a recreated activity
        // replaces any restored fragment with a fresh one.
        transaction.replace(R.id.fragment_container_toolbar, vehicleDetailsFragment);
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
