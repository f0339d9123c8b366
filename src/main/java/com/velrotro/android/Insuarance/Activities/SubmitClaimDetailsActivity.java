/*
 * Hosts the claim form: a white toolbar with a blank title and an up arrow, and a
 * ClaimFormFragment in fragment_container. On first creation it adds a new fragment. After
 * recreation it only looks up the fragment the manager restored, so the form keeps its state and
 * the field points at the live instance.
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

import app.insurance.ui.ClaimFormFragment;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class SubmitClaimDetailsActivity extends AppCompatActivity {

    public ClaimFormFragment claimDetailsFragment;
    public ActionBar supportActionBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        toolbarTitle.setText("");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A non-null state means the fragment manager has already restored the container's
        // fragment; the cast expects that fragment to be a ClaimFormFragment.
        if (savedInstanceState != null) {
            claimDetailsFragment = (ClaimFormFragment) fragmentManager.findFragmentById(R.id.fragment_container);
            // Returning here keeps a second form from being placed over the restored one.
            return;
        }
        claimDetailsFragment = new ClaimFormFragment();
        // Arguments are set while the fragment is still detached, before the transaction adds it.
        claimDetailsFragment.setArguments(new Bundle());

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, claimDetailsFragment);
        // Commits immediately in onCreate; a recreated activity keeps its restored form fragment.
        fragmentTransaction.commit();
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
