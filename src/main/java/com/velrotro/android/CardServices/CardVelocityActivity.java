/*
 * Builds a screen whose only content is a new CardVelocityFragment, placed by a fragment
 * transaction into the container shared with the limit, statement and management screens. The up
 * arrow finishes the activity.
 */
package com.velrotro.android.CardServices;


import android.view.WindowManager;
import app.cardcontrol.CardVelocityFragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.internal.measurement.AppUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.velrotro.android.R;

/**
 * Hosts CardVelocityFragment under a toolbar titled "CARD VELOCITY"; the setup mirrors the other
 * single-fragment card screens.
 */
public class CardVelocityActivity extends AppCompatActivity {
    public ActionBar actionBar;
    /**
     * Holds the fragment that onCreate places, assigned before the commit.
     */
    public CardVelocityFragment velocityFragment;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Lets the window draw the status bar background.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));
        setContentView(R.layout.activity_card_management);
        Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.activity_title_text);
        textView.setTypeface(lightTypeface);
        textView.setTextColor(getResources().getColor(R.color.onboarding_brand));
        toolbar.setBackgroundResource(android.R.color.white);
        // setSupportActionBar must come before getSupportActionBar so the returned bar is the one
        // backed by this toolbar.
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        this.actionBar = supportActionBar;
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        AppUtils.setUpArrowColor(this, this.actionBar, toolbar, R.color.onboarding_brand);
        textView.setText("CARD VELOCITY");
        CardVelocityFragment cardVelocityFragment = new CardVelocityFragment();
        // Empty arguments, so no data is passed to the fragment.
        cardVelocityFragment.setArguments(new Bundle());
        this.velocityFragment = cardVelocityFragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment sits in back_button_layout before adding this one, so
        // the container holds a single fragment.
        transaction.replace(R.id.back_button_layout, this.velocityFragment);
        // Queued, not applied at once; because the saved bundle is ignored, a recreated activity
        // swaps any restored fragment for a fresh one.
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Tapping up closes the activity.
        if (menuItem.getItemId() != android.R.id.home) {
            // Other items get the default handling.
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
