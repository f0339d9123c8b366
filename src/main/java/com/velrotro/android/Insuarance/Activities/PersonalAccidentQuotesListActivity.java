package com.velrotro.android.Insuarance.Activities;

import ThemeUtils.ColorResolver;
import ThemeUtils.ThemeHolder;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.P_2;
import androidx.fragment.app.a_2;

import com.velrotro.android.R;

import app.insurance.ui.InsuranceDetailsFragment;
import app.insurance.ui.InsuranceListFragment;

import com.google.android.gms.internal.measurement.P1_2;

import app.view.ActionBarDelegate;
import app.view.ActivityHost;
import app.view.ActivityNavigator;

/**
 * Hosts the quotes list fragment under a white toolbar whose title follows the insurance type
 * chosen earlier.
 */
public class PersonalAccidentQuotesListActivity extends ActivityHost {

    public ActionBarDelegate actionBar;
    public InsuranceListFragment quotesListFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for setStatusBarColor to take effect; without this flag the window ignores the
        // status bar color.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Window window = getWindow();
        // Read but never used; removing it changes nothing in this method.
        Object themeLock = ThemeHolder.lock;
        window.setStatusBarColor(ColorResolver.getColor(this, 2131101032));
        setContentView(R.layout.fragment_container_toolbar_white);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = findViewById(R.id.third_party_toolbar_white);
        final TextView textView = toolbar.findViewById(R.id.third_party_toolbar_white_title);
        textView.setTypeface(typeface);
        textView.setTextColor(getResources().getColor(R.color.primary_font));
        toolbar.setBackgroundResource(android.R.color.white);
        // Must come before getSupportActionBarDelegate, or there is no action bar to enable the up
        // arrow on.
        setSupportActionBar(toolbar);
        actionBar = this.getSupportActionBarDelegate();
        actionBar.setDisplayHomeAsUpEnabled(true);
        P1_2.a1(this, actionBar, toolbar, R.color.primary_font);

        // Reads a static field, so the title depends on whatever screen last set it; 1 gives
        // personal accident, any other value motor vehicle.
        if (InsuranceDetailsFragment.insuranceType==1) {
            textView.setText("PERSONAL ACCIDENT");
        }else {
            textView.setText("MOTOR VEHICLE");
        }

        quotesListFragment = new InsuranceListFragment();
        Bundle bundle = new Bundle();
        // The bundle is empty, so the fragment receives no arguments from this screen.
        quotesListFragment.setArguments(bundle);
        // Show the fragment in the container
        P_2 fragmentManager = fragmentHelper.getFragmentManager();
        a_2 transaction = ActivityNavigator.newTransaction(fragmentManager, fragmentManager);
        transaction.i(R.id.fragment_container_toolbar, quotesListFragment);
        transaction.e(false);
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
