/*
 * Shows the "LOAD CARD" screen. onCreate colours the status bar and sets up a white toolbar with a
 * colorPrimary title and an up arrow. It then places a LoadCardFragment, built from the static
 * cardNumber and cardAmount, into frame_container. Those static fields are read only once, in
 * onCreate, so they must be set before the activity starts. Tapping the up arrow finishes the
 * activity.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class CardLoadCashActivity extends AppCompatActivity {

    public ActionBar actionBar;
    /**
     * These are static, so the values outlive any one instance until something overwrites them;
     * they stay empty strings if nothing set them first.
     */
    public static String cardNumber = "", cardAmount = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor only takes effect while the window draws its own system bar
        // backgrounds, so this flag is added first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(
                ContextCompat.getColor(this, R.color.new_yellow));
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        setContentView(R.layout.activity_payee_options);
        Toolbar toolbar = findViewById(R.id.toolbar6);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText("LOAD CARD");
        title.setTypeface(typeface);
        toolbar.setBackgroundResource(android.R.color.white);
        title.setTextColor(getResources().getColor(R.color.colorPrimary));
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.colorPrimary);

        LoadCardFragment loadCardFragment =
                LoadCardFragment.newInstance(cardNumber, cardAmount, true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace rather than add, so a recreated activity ends with one fresh fragment in the
        // container instead of stacking a second one.
        ft.replace(R.id.frame_container, loadCardFragment);
        ft.commit();

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home id is the toolbar's up arrow enabled above; it closes this screen
                // rather than navigating to a parent.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
