/*
 * Hosts InsuranceListFragment under a white toolbar whose title depends on the static
 * InsuranceDetailsFragment.insuranceType. onCreate styles the window and toolbar, installs the
 * toolbar as the support action bar, picks the title, then replaces whatever sits in
 * fragment_container_toolbar with a new list fragment whose arguments Bundle is empty.
 * onOptionsItemSelected closes the screen when the up arrow is tapped.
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

import app.insurance.ui.InsuranceDetailsFragment;
import app.insurance.ui.InsuranceListFragment;

import com.google.android.gms.internal.measurement.AppUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class PersonalAccidentQuotesListActivity extends AppCompatActivity {

    public ActionBar actionBar;
    /**
     * Assigned once in onCreate and kept so the hosted fragment stays reachable from the activity.
     */
    public InsuranceListFragment quotesListFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour set below only takes effect while the window draws its own system
        // bar backgrounds, so this flag is added first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));
        // The layout has to be set before the findViewById calls below; otherwise the toolbar
        // lookups return null and the styling calls throw.
        setContentView(R.layout.fragment_container_toolbar_white);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = findViewById(R.id.third_party_toolbar_white);
        // The title view is searched for inside the toolbar, so the layout must nest
        // third_party_toolbar_white_title within third_party_toolbar_white.
        final TextView textView = toolbar.findViewById(R.id.third_party_toolbar_white_title);
        textView.setTypeface(typeface);
        textView.setTextColor(getResources().getColor(R.color.primary_font));
        toolbar.setBackgroundResource(android.R.color.white);
        // Must come before getSupportActionBar, or there is no action bar to enable the up
        // arrow on.
        setSupportActionBar(toolbar);
        actionBar = this.getSupportActionBar();
        // Shows the up arrow; its taps reach onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.primary_font);

        // The static field is read once here, so a later change to it does not retitle an open
        // screen: 1 gives PERSONAL ACCIDENT, and any other value, such as 0 or 2, gives MOTOR
        // VEHICLE.
        if (InsuranceDetailsFragment.insuranceType==1) {
            textView.setText("PERSONAL ACCIDENT");
        }else {
            textView.setText("MOTOR VEHICLE");
        }

        quotesListFragment = new InsuranceListFragment();
        Bundle bundle = new Bundle();
        quotesListFragment.setArguments(bundle);
        // Show the fragment in the container
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace drops any fragment already in the container, and this runs even when
        // savedInstanceState is non-null, so a recreated activity swaps a restored fragment for a
        // fresh one.
        transaction.replace(R.id.fragment_container_toolbar, quotesListFragment);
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
