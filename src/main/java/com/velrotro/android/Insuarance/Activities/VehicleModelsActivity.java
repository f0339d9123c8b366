/*
 * Lists the models of one vehicle make. The make id comes from the "vehicleMakeID" Intent extra.
 * onCreate empties the static models list and copies in every entry of
 * VehicleDetailsFragment.vehicleModels whose carMakeId matches the id, ignoring case. It then
 * shows the list through CountryLoadTask, sorted by ItemNameComparator(9, this), with
 * MaxLengthWatcher(17, this) on the filter box.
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

import insurance.model.CarModel;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.tasks.MaxLengthWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import androidx.core.content.ContextCompat;

public class VehicleModelsActivity extends AppCompatActivity {

    /**
     * Static and final: one list object serves every instance and is refilled in place on each
     * onCreate, so a newer instance replaces what an older one displays.
     */
    public static final ArrayList<CarModel> models = new ArrayList<>();
    public ActionBar supportActionBar;
    public String vehicleMakeId = "";
    public EditText searchEdit;
    public ListView modelsList;
    public CountryLoadTask modelsAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_county);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.color_primary_dark));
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
        modelsList = findViewById(R.id.counties_gridView);
        toolbarTitle.setText("VEHICLE MODELS");
        // getStringExtra returns null when the extra is missing; equalsIgnoreCase(null) is then
        // false for every model, so the list comes out empty.
        vehicleMakeId = getIntent().getStringExtra("vehicleMakeID");
        // Emptied first so models left over from a previously chosen make do not pile up with the
        // new ones.
        models.clear();

        // The unchecked cast means an element that is not a CarModel only fails here, with a
        // ClassCastException raised during the loop.
        for (CarModel model : (ArrayList<CarModel>) VehicleDetailsFragment.vehicleModels) {
            // Matching ignores case, so an id of "abc" picks models whose carMakeId is "ABC". Each
            // carMakeId must be non-null, or this call throws.
            if (model.carMakeId.equalsIgnoreCase(vehicleMakeId)) {
                models.add(model);
            }
        }
        Objects.toString(models);
        modelsAdapter = new CountryLoadTask(VehicleModelsActivity.this, models, 1);
        modelsList.setAdapter(modelsAdapter);
        // The list is sorted after being handed to the adapter, and notifyDataSetChanged makes the
        // list view show the sorted order.
        Collections.sort(models, new ItemNameComparator(9, this));
        modelsAdapter.notifyDataSetChanged();
        searchEdit.addTextChangedListener(new MaxLengthWatcher(17, this));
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
