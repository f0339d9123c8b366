/*
 * Lists stored offers. onCreate styles the toolbar, binds an OfferAndPendingLoanAdapter in mode 1
 * to the offers list, fills that list from the PS_OFFERS string in shared preferences, and then
 * starts a ScreenTask with mode 0. The adapter holds the same list object that loadOffers clears
 * and refills. Because the field is final, that list is never replaced.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.internal.measurement.AppUtils;

import java.util.ArrayList;

import app.async.ScreenTask;

public class OffersActivity extends AppCompatActivity {
    /**
     * Static, so it holds the action bar of the most recently created instance.
     */
    public static ActionBar actionBar;
    public OfferAndPendingLoanAdapter adapter;
    public ListView listView;
    public final ArrayList offers = new ArrayList();

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication app = (MyApplication) getApplication();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.kcbPrimaryDark));

        setContentView(R.layout.activity_offers);
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        final Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tv.setTypeface(lightFont);
        tv.setText(HomeFragment.youMayLikeText);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(HomeFragment.youMayLikeText);
        int nrCols = getResources().getInteger(R.integer.news_card_cols);

        listView = (ListView) findViewById(android.R.id.list);
        // The adapter is given the offers list itself, so any later change to that list is what
        // the adapter draws.
        adapter = new OfferAndPendingLoanAdapter(this, offers, 1);

        listView.setAdapter(adapter);

        // Stored offers fill the list synchronously before the ScreenTask is started.
        loadOffers();

        ScreenTask refreshTask = new ScreenTask(this, 0);
        refreshTask.execute(new String[0]);

    }


    @Override public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the list first so repeated calls replace the contents instead of appending. A missing
     * or empty PS_OFFERS value leaves the list empty. The adapter is not notified here.
     */
    public final void loadOffers() {
        offers.clear();
        SharedPreferences prefs = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        String offersStr = prefs.getString("PS_OFFERS", "");
        if (!offersStr.equals(""))
            offers.addAll(AppUtils.parseHomeOffers(offersStr));
        int size = offers.size();
    }

}
