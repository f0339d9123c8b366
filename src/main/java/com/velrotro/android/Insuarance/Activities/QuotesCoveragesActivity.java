package com.velrotro.android.Insuarance.Activities;

import compat.ColorResolver;
import compat.ThemeHolder;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.P_2;
import androidx.fragment.app.a_2;

import app.insurance.ui.ProductDetailsFragment;

import com.google.android.gms.internal.measurement.P1_2;
import com.velrotro.android.R;

import app.view.ActionBarDelegate;
import app.view.ActivityHost;
import app.view.ActivityNavigator;

/**
 * Holds a single ProductDetailsFragment under a toolbar titled "COVERAGES".
 */
public class QuotesCoveragesActivity extends ActivityHost {

    public ProductDetailsFragment coveragesFragment;
    public ActionBarDelegate supportActionBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Touches ThemeHolder so its static state is initialised.
        Object lock = ThemeHolder.lock;
        getWindow().setStatusBarColor(ColorResolver.resolveColor(this, R.color.color_primary_dark));
        // The content view is set after the status bar colour, which is fine because window flags
        // and colours do not depend on the layout.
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

        P1_2.a1(this, supportActionBar, toolbar, R.color.colorPrimaryDark);
        toolbarTitle.setText("COVERAGES");
        coveragesFragment = new ProductDetailsFragment();
        // Gets an empty argument bundle, so the fragment has to take its data from somewhere other
        // than its arguments.
        coveragesFragment.i0(new Bundle());

        P_2 fragmentManager = H.v();
        a_2 fragmentTransaction = ActivityNavigator.beginTransaction(fragmentManager, fragmentManager);
        fragmentTransaction.i(R.id.fragment_container, coveragesFragment);
        // The transaction is committed here in onCreate, so the fragment is added again on every
        // create, including after a configuration change.
        fragmentTransaction.e(false);
    }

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
