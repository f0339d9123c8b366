/*
 * Lets the user pick a biller by hosting a single BillerPickerFragment in main_content_frame, or,
 * when launched with a search intent, filtering that fragment by the search query. onCreate styles
 * the window and toolbar, adds the fragment and either sends a screen-view analytics hit or keeps
 * the query for later. onResume then applies the kept query once, and closes the screen if the
 * shared static closeOnResume flag was raised.
 */
package com.velrotro.android;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;


import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Screen for picking a biller; hosts a single BillerPickerFragment in main_content_frame, or
 * filters it when launched as a search.
 */
public class BillersActivity extends AppCompatActivity {

    /**
     * Set in onCreate on both launch paths. onResume passes the pending search query to it.
     */
    public BillerPickerFragment billersFragment;
    /**
     * Static, so it is shared by every instance. When some code sets it to true, the next onResume
     * of this screen resets it to false and finishes the activity.
     */
    public static boolean closeOnResume = false;
    public ActionBar actionBar;
    /**
     * Search text kept between onCreate and onResume. Null means there is nothing to apply, and it
     * is cleared after one use so that a later resume does not filter again.
     */
    private String pendingQuery;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor on the next line takes effect only while the window draws the system
        // bar backgrounds, so this flag must be added first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
        setContentView(R.layout.activity_billers);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.tittle);
        title.setTypeface(typeface);
        title.setText("Select Merchant");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Select Biller");
        // On a search intent the fragment is created here and the query is applied in onResume,
        // once the fragment's view exists.
        if(Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            String query = getIntent().getStringExtra(SearchManager.QUERY);
            billersFragment = BillerPickerFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content_frame, billersFragment).commit();
            pendingQuery = query;
        } else {
            // Only the normal launch path sends the screen-view analytics event.
            billersFragment = BillerPickerFragment.newInstance();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.main_content_frame, billersFragment);
            transaction.commit();
            MyApplication application = (MyApplication) getApplication();
            Tracker tracker = application.getTracker();
            tracker.setScreenName("Billers Screen");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The Up arrow simply finishes this activity. The search item opens the system search UI,
        // and any other item returns false so the event is not consumed here.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.action_search) {
            onSearchRequested();
            return true;
        } else {
            return false;
        }
    }
    @Override
    public final void onResume() {
        super.onResume();
        if(closeOnResume) {
            closeOnResume = false;
            finish();
        }
        // The query is set only on the search path. The null check on the fragment guards the call
        // before the query is consumed and cleared.
        if (pendingQuery != null && billersFragment != null) {
            billersFragment.filterMerchants(pendingQuery);
            pendingQuery = null;
        }
    }
}
