/*
 * Card services screen. onCreate colors the status bar, gives a white toolbar the light font, the
 * title CARD SERVICES and an up arrow, and attaches a CardOptionClickListener with index 0 or 1 to
 * each of two card layouts. The up arrow finishes the activity, and other menu items go to the
 * superclass.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.view.ActionBarDelegate;
import compat.ColorResolver;
import compat.CompatLock;

import java.util.ArrayList;

public class LoadOTabbedCardActivity extends AppCompatActivity {
    public ActionBarDelegate actionBar;
    public RelativeLayout firstCardLayout;
    public RelativeLayout secondCardLayout;
    public LoadOTabbedCardActivity() {
        new ArrayList<>();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on the window before the status bar color is applied below.
        getWindow().addFlags(1 << 31);
        Window window = getWindow();
        Object compatLock = CompatLock.lock;
        window.setStatusBarColor(ColorResolver.getColor(this, 2131101032));
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        setContentView(2131558755);
        Toolbar toolbar = findViewById(2131364780);
        TextView titleText = toolbar.findViewById(2131364781);
        titleText.setTypeface(lightFont);
        toolbar.setBackgroundResource(android.R.color.white);
        titleText.setText("CARD SERVICES");
        titleText.setTextColor(getResources().getColor(2131101029));
        // Must come before getSupportActionBar, which returns the action bar for this toolbar.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        firstCardLayout = findViewById(2131363555);
        secondCardLayout = findViewById(2131363458);
        // Runs after setSupportActionBar and setDisplayHomeAsUpEnabled, so the up arrow it tints
        // already exists.
        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, actionBar, toolbar, 2131101029);
        // Each layout passes this activity and its own index to CardOptionClickListener.
        firstCardLayout.setOnClickListener(new CardOptionClickListener(this, 0));
        secondCardLayout.setOnClickListener(new CardOptionClickListener(this, 1));
    }

    /**
     * Up closes the activity with finish; every other item is left to the superclass.
     */
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
