/*
 * Lists vehicle makes with a filter box above the list. The makes field is pointed at
 * VehicleDetailsFragment.vehicleMakes itself, not a copy, so sorting here also reorders that
 * shared static list. CountryLoadTask is the list adapter, ItemNameComparator(8, this) sets the
 * order, and MaxLengthWatcher(16, this) watches the filter text.
 */
package com.velrotro.android.Insuarance.Activities;

import sorting.ItemNameComparator;


import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import adapters.CountryLoadTask;

import app.insurance.ui.VehicleDetailsFragment;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.tasks.MaxLengthWatcher;

import java.util.ArrayList;
import java.util.Collections;
import androidx.core.content.ContextCompat;

public class VehicleMakesActivity extends AppCompatActivity {

    public ArrayList makes = new ArrayList<>();
    public ActionBar supportActionBar;
    public EditText searchEdit;
    public ListView makesList;
    public CountryLoadTask makesAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_county);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.color_primary_dark));
        // clear() runs on the list this instance created, not on the shared one assigned next, so
        // the makes held by VehicleDetailsFragment are left intact.
        makes.clear();
        makes = VehicleDetailsFragment.vehicleMakes;
        Typeface robotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setTypeface(robotoLight);
        toolbarTitle.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        toolbar.setBackgroundResource(android.R.color.white);
        setSupportActionBar(toolbar);
        supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        AppUtils.setUpArrowColor(this, supportActionBar, toolbar, R.color.colorPrimaryDark);
        searchEdit = findViewById(R.id.countyFilterEditText);
        makesList = findViewById(R.id.counties_gridView);
        toolbarTitle.setText("VEHICLE MAKES");

        // The adapter holds the same list object that is sorted below, so the sort followed by
        // notifyDataSetChanged redraws the rows in their new order.
        makesAdapter = new CountryLoadTask(VehicleMakesActivity.this, makes, 0);
        makesList.setAdapter(makesAdapter);
        Collections.sort(makes, new ItemNameComparator(8, this));
        makesAdapter.notifyDataSetChanged();
        searchEdit.addTextChangedListener(new MaxLengthWatcher(16, this));
    }

    /**
     * Up finishes the activity; other items go to the default handling.
     */
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
