/*
 * Opens the mobile-banking request screen. It styles the toolbar's title view, installs the
 * toolbar as the action bar, shows a ProfileDetailsFragment, hides the soft keyboard if a view
 * already holds focus, and reports a screen view to analytics. The home button finishes the
 * activity.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class RegisterMobileBankingActivity extends AppCompatActivity {
    public ActionBar actionBar;

    public RegisterMobileBankingActivity() {
        new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorAccent));
        setContentView(R.layout.action_bar_body_trb);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        textView.setTypeface(lightFont);
        textView.setText("Request for Mobile Banking");
        setSupportActionBar(toolbar);
        // Read after setSupportActionBar so that it returns the bar for the toolbar just
        // installed.
        ActionBar bar = getSupportActionBar();
        this.actionBar = bar;
        bar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setTitle("Request for Mobile Banking");
        // The toolbar shows its own title view, so the bar's title stays hidden.
        this.actionBar.setDisplayShowTitleEnabled(false);
        ProfileDetailsFragment ProfileDetailsFragment = new ProfileDetailsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container, including one restored after
        // recreation. commit attaches the new fragment asynchronously.
        transaction.replace(R.id.fragment_content, ProfileDetailsFragment);
        transaction.commit();
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
        // Focus is often absent this early in onCreate; the check keeps a null getCurrentFocus()
        // from being dereferenced.
        if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            getCurrentFocus().clearFocus();
        }
        // Throws ClassCastException unless the running Application object is a MyApplication.
        MyApplication myApplication = (MyApplication) getApplication();
        Tracker AnalyticsTracker = myApplication.getTracker();
        // The screen name is set on the tracker before sending, so this hit and later hits from
        // the same tracker carry it.
        AnalyticsTracker.setScreenName("Register Mobi Request Screen");
        HitBuilders.ScreenViewBuilder AnalyticsEventBuilder = new HitBuilders.ScreenViewBuilder();
        AnalyticsTracker.send(AnalyticsEventBuilder.build());
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Menu items other than home go to the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
