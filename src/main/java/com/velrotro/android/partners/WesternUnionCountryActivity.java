/*
 * Shows a searchable country list. onCreate sets the status bar color, inflates
 * remittance_menu_activity, styles the white toolbar with a bold black title and makes it the
 * action bar with an up arrow, then replaces content_frame with a new SearchableAccountFragment.
 * The fragment and the ActionBar stay in public fields, set during onCreate. The relative_layout
 * click listener is built with 3, and both the home item and an item with the relative_layout id
 * finish the activity.
 */
package com.velrotro.android.partners;


import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.SwitchClickListener;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.transfer.SearchableAccountFragment;
import androidx.core.content.ContextCompat;

/**
 * Hosts the country selection fragment.
 */
public class WesternUnionCountryActivity extends AppCompatActivity {
    /**
     * Holds the fragment created in onCreate. On recreation this is a fresh instance, because
     * replace swaps out any fragment the FragmentManager restored.
     */
    public SearchableAccountFragment contentFragment;
    public ActionBar actionBar;

    public WesternUnionCountryActivity() {
        new ArrayList<String>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MyApplication application = (MyApplication) getApplication();

        Window window = this.getWindow();
        // set the statusBarColor to color primary dark
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        int statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark);
        getWindow().setStatusBarColor(statusBarColor);
        this.setContentView(R.layout.remittance_menu_activity);

        Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.ttf");
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");

        // findViewById finds the toolbar only because setContentView ran first; before that it
        // returns null and the calls below would throw NullPointerException.
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(android.R.color.white);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        RelativeLayout layout = toolbar.findViewById(R.id.relative_layout);
        textView.setTypeface(boldTypeface);
        textView.setTextColor(getResources().getColor(R.color.primary_black));
        // title
        final String title = "Select Country";

        textView.setText(title);

        this.setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // With the default title hidden, the only title text shown is the toolbar_title view set
        // above.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        toolbar.setContentInsetsAbsolute(0, 0);
        // Each activity in this package that sets this listener passes its own integer, from 2 to
        // 9, along with itself.
        layout.setOnClickListener(new SwitchClickListener(3, this));
        contentFragment = new SearchableAccountFragment();
        Bundle args = new Bundle();
        args.putInt("FRAGMENTPOSITION", 0);
        contentFragment.setArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, contentFragment);
        // commit is asynchronous, so the fragment is attached later on the main thread rather than
        // by the time onCreate returns.
        transaction.commit();

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.relative_layout:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
