/*
 * Lists countries, sorted by name and searchable, built from the JSON held in
 * CardsFragment.countriesJson rather than from preferences. onCreate sets up the status bar and
 * toolbar, then turns each array element into a CountryItem with a name, code and currency. It
 * gives the list to a CountryListAdapter together with a copy in source order. Unlike the branch,
 * merchant and region screens, the list here is an instance field, so each activity instance has
 * its own. Click and text listeners on the search views are attached once the adapter is in place.
 */
package com.velrotro.android.CardServices;


import android.content.Context;
import android.view.WindowManager;
import app.cards.ui.CountryListAdapter;

import app.cardcontrol.CardsFragment;

import app.items.CountryItem;

import com.velrotro.android.R;
import sorting.ItemNameComparator;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.internal.measurement.AppUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import app.view.ClickListener;

import app.tasks.MaxLengthWatcher;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;

public class CardCountriesListActivity extends AppCompatActivity {
    public ActionBar actionBar;
    public CountryListAdapter adapter;
    public ListView listView;
    /**
     * Per-instance list that the adapter displays directly, so sorting or clearing it changes the
     * screen once notifyDataSetChanged is called.
     */
    public final ArrayList countries = new ArrayList();
    public RelativeLayout searchLayout;
    public android.widget.EditText searchInput;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_card_regions_list);
        // Lets the window draw the status bar background.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));
        Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.activity_title_text);
        textView.setTypeface(lightTypeface);
        textView.setTextColor(getResources().getColor(R.color.onboarding_brand));
        toolbar.setBackgroundResource(android.R.color.white);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        this.actionBar = supportActionBar;
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        AppUtils.setUpArrowColor(this, this.actionBar, toolbar, R.color.onboarding_brand);
        textView.setText("COUNTRIES");
        this.listView = (ListView) findViewById(R.id.activity_card_regions_list_list_view);
        this.searchInput = (android.widget.EditText) findViewById(R.id.activity_search_input);
        this.searchLayout = (RelativeLayout) findViewById(R.id.activity_search_layout);
        getSharedPreferences("janeDOEKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
        // The local name shadows the field but refers to the same list object.
        ArrayList countries = this.countries;
        countries.clear();
        try {
            // Reads a static field of CardsFragment, so the screen shows whatever that field holds
            // when onCreate runs; if parsing throws JSONException, the catch keeps any countries
            // added so far and the screen still builds.
            JSONArray countriesJson = new JSONArray(CardsFragment.countriesJson);
            for (int i = 0; i < countriesJson.length(); i++) {
                JSONObject countryJson = countriesJson.getJSONObject(i);
                CountryItem countryItem = new CountryItem();
                // Each key is optional and a missing one leaves that CountryItem field unset; for
                // example, an element holding only country and code yields an item with a name and
                // code but no currency.
                if (countryJson.has("country")) {
                    countryItem.name = countryJson.getString("country");
                }
                if (countryJson.has("code")) {
                    countryItem.code = countryJson.getString("code");
                }
                if (countryJson.has("currency")) {
                    countryItem.currency = countryJson.getString("currency");
                }
                countries.add(countryItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CountryListAdapter countryListAdapter = new CountryListAdapter();
        countryListAdapter.context = this;
        countryListAdapter.items = countries;
        // Copied before the sort, so backupItems keeps source order while items is reordered in
        // place.
        ArrayList allCountries = new ArrayList();
        countryListAdapter.backupItems = allCountries;
        allCountries.addAll(countries);
        this.adapter = countryListAdapter;
        this.listView.setAdapter(countryListAdapter);
        // Sorts in place after setAdapter; the notifyDataSetChanged call that follows makes the
        // list view redraw in sorted order.
        Collections.sort(countries, new ItemNameComparator(3, this));
        this.adapter.notifyDataSetChanged();
        // Both listeners are given this activity and so can reach its public fields.
        this.searchLayout.setOnClickListener(new ClickListener(15, this));
        this.searchInput.addTextChangedListener(new MaxLengthWatcher(9, this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow simply finishes the activity.
        if (menuItem.getItemId() != android.R.id.home) {
            // Other menu items keep the default behaviour.
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
