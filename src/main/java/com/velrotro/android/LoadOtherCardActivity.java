/*
 * Load card screen. onCreate colors the status bar, styles a white toolbar titled LOAD CARD with a
 * tinted up arrow, and hides two other toolbars in the layout. It then places a LoadCardFragment,
 * made with two empty strings and false, into the back_button_layout container. The up arrow
 * finishes the activity.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import androidx.core.content.ContextCompat;

public class LoadOtherCardActivity extends AppCompatActivity {
    public ActionBar actionBar;

    public LoadOtherCardActivity() {
        new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for setStatusBarColor two lines below to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        setContentView(R.layout.activity_load_other_card);
        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        TextView titleText = toolbar.findViewById(R.id.activity_title_text);
        titleText.setTypeface(lightFont);
        toolbar.setBackgroundResource(android.R.color.white);
        titleText.setText("LOAD CARD");
        titleText.setTextColor(getResources().getColor(R.color.onboarding_brand));
        // Must come before getSupportActionBar, which then returns the action bar for this
        // toolbar.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // An empty title keeps the action bar from showing its own title beside the custom title
        // text view.
        actionBar.setTitle("");
        // The layout holds the toolbars of several screens; this one uses activity_toolbar.
        findViewById(R.id.tool_bar).setVisibility(android.view.View.GONE);
        findViewById(R.id.app_toolbar).setVisibility(android.view.View.GONE);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Runs after the up arrow is turned on, so there is an arrow to tint.
        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.onboarding_brand);
        LoadCardFragment fragment = LoadCardFragment.newInstance("", "", false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container, and commit schedules the change
        // instead of applying it at once.
        transaction.replace(R.id.back_button_layout, fragment);
        transaction.commit();
    }

    /**
     * Up closes the activity with finish; every other item goes to the superclass.
     */
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
