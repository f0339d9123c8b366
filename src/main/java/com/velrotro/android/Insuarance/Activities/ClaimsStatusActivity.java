/*
 * Displays claim status: the toolbar reads CLAIM STATUS and frameLayout holds a
 * ClaimDetailsFragment. onCreate runs the setup in order, first status bar color, then layout,
 * toolbar font and color, action bar with up arrow, and finally the fragment transaction.
 * onOptionsItemSelected turns the up arrow into finish.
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

import app.insurance.ui.ClaimDetailsFragment;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class ClaimsStatusActivity extends AppCompatActivity {
    public ActionBar actionBar;
    /**
     * Holds the fragment committed in onCreate; a new instance is made on every creation.
     */
    public ClaimDetailsFragment contentFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));
        // Setting the content view first is required, because the toolbar and frameLayout lookups
        // below search this layout.
        setContentView(R.layout.custom_activity_query);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setTypeface(typeface);
        titleView.setTextColor(getResources().getColor(R.color.white));
        toolbar.setBackgroundResource(R.color.status_bar_insurance);
        // After this call getSupportActionBar returns an action bar backed by the toolbar, which
        // the next lines rely on being non-null.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.white);
        titleView.setText("CLAIM STATUS");
        contentFragment = new ClaimDetailsFragment();
        contentFragment.setArguments(new Bundle());
        // put the fragment into the frame and commit
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frameLayout, contentFragment);
        // The transaction is queued, not run at once, so the fragment's views exist only after
        // onCreate has returned.
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Items other than the up arrow are left to the superclass.
        return super.onOptionsItemSelected(item);
    }

}
