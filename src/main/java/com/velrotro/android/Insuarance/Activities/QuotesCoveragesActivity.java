/*
 * Shows the coverages screen: a white toolbar titled COVERAGES with an up arrow, plus a
 * ProductDetailsFragment with an empty argument bundle placed in fragment_container. The up arrow
 * finishes the activity.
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

import app.insurance.ui.ProductDetailsFragment;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class QuotesCoveragesActivity extends AppCompatActivity {

    public ProductDetailsFragment coveragesFragment;
    public ActionBar supportActionBar;

    /**
     * Runs the fragment transaction on every creation, recreation included; replace() removes any
     * fragment restored into the container and adds this new instance.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag lets the status bar colour set on the next line take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.color_primary_dark));
        setContentView(R.layout.activity_multiple_fragment_show);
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
        toolbarTitle.setText("COVERAGES");
        coveragesFragment = new ProductDetailsFragment();
        // An empty Bundle still gives the fragment non-null arguments, and they are set before it
        // is attached.
        coveragesFragment.setArguments(new Bundle());

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, coveragesFragment);
        // commit() schedules the transaction, so the fragment is attached after onCreate returns,
        // not during this call.
        fragmentTransaction.commit();
    }

    /**
     * Up finishes the activity; other items fall through to the default handling.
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
