/*
 * Shows the card-management screen by putting a new CardDetailsFragment into the shared container
 * under a toolbar titled MANAGE CARDS. onCreate also blanks the action bar's built-in title and
 * hides two other toolbar views in the layout, so the title shown comes from the custom text view.
 * The up arrow finishes the activity, and other menu items go to the default handler.
 */
package com.velrotro.android.CardServices;


import android.view.WindowManager;
import app.cardcontrol.CardDetailsFragment;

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

public class CardManagementActivity extends AppCompatActivity {
    public ActionBar actionBar;
    /**
     * Holds the fragment placed by onCreate; it is set before the transaction commits.
     */
    public CardDetailsFragment managementFragment;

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
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        this.actionBar = supportActionBar;
        // Blanks the bar's built-in title; the screen's title is shown by textView, which is set a
        // few steps below.
        supportActionBar.setTitle("");
        // The layout holds the toolbars of several screens; this one uses activity_toolbar.
        findViewById(com.velrotro.android.R.id.generalToolbar).setVisibility(android.view.View.GONE);
        findViewById(com.velrotro.android.R.id.Toolbar).setVisibility(android.view.View.GONE);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        AppUtils.setUpArrowColor(this, this.actionBar, toolbar, R.color.onboarding_brand);
        textView.setText("MANAGE CARDS");
        CardDetailsFragment cardDetailsFragment = new CardDetailsFragment();
        // Empty arguments, so the fragment gets no data from this activity.
        cardDetailsFragment.setArguments(new Bundle());
        this.managementFragment = cardDetailsFragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment goes into container R.id.back_button_layout, which the same layout shares with the
        // limit, statement and velocity screens.
        transaction.replace(R.id.back_button_layout, this.managementFragment);
        // The transaction is queued, not run at once; since the saved bundle is not consulted, a
        // recreated activity swaps any restored fragment for a fresh one.
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Tapping up closes the activity.
        if (menuItem.getItemId() != android.R.id.home) {
            // Items other than home are left to the default handler.
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
