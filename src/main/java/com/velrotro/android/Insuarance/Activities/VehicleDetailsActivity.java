/*
 * Hosts the motor vehicle details form: a white toolbar titled MOTOR VEHICLE with an up arrow, and
 * a VehicleDetailsFragment in fragment_container. The fragment is added only on first creation and
 * is looked up after recreation. The up arrow also resets the make and model selection held in
 * VehicleDetailsFragment's static fields before closing.
 */
package com.velrotro.android.Insuarance.Activities;


import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.insurance.ui.VehicleDetailsFragment;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class VehicleDetailsActivity extends AppCompatActivity {

    public ActionBar supportActionBar;
    /**
     * The font and the title view are kept as fields, while the other Montserrat typefaces live
     * only as locals in onCreate.
     */
    public Typeface robotoLight;
    public TextView titleView;
    public VehicleDetailsFragment detailsFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.color_primary_dark));
        setContentView(R.layout.activity_insurance_vehicle_details);
        robotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface mediumFont = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.ttf");
        Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface semiBoldFont = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-SemiBold.ttf");
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface blackFont = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Black.ttf");
        Toolbar toolbar = findViewById(R.id.toolbar);
        titleView = toolbar.findViewById(R.id.toolbarTitle);
        titleView.setTypeface(robotoLight);
        titleView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        toolbar.setBackgroundResource(android.R.color.white);
        setSupportActionBar(toolbar);
        supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        AppUtils.setUpArrowColor(this, supportActionBar, toolbar, R.color.colorPrimaryDark);
        titleView.setText("MOTOR VEHICLE");

        // After recreation the manager has restored the form into the container, so this only
        // looks it up and returns without adding another.
        if (savedInstanceState != null) {
            detailsFragment = (VehicleDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return;
        }
        detailsFragment = new VehicleDetailsFragment();
        // Arguments go on before the fragment is attached by the transaction below.
        detailsFragment.setArguments(new Bundle());

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, detailsFragment);
        fragmentTransaction.commit();
    }

    /**
     * Only the toolbar up arrow resets the selection; leaving by another route, such as the system
     * back button, finishes without running this code.
     */
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Names go back to their "Vehicle Make" and "Vehicle model" labels and the ids
                // back to "", so the static selection does not carry past this screen.
                VehicleDetailsFragment.selectedMakeName = "Vehicle Make";
                VehicleDetailsFragment.selectedMakeId = "";
                VehicleDetailsFragment.selectedModelName = "Vehicle model";
                VehicleDetailsFragment.selectedModelId = "";
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
