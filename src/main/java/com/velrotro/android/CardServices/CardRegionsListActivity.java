/*
 * Presents card regions, sorted and searchable, parsed from the JSON array stored in the app's
 * private preferences under PS_USER_CARD_WHITELIST_REGION. Each element's id and description
 * become a RegionItem's id and name. The parsed list is a static field cleared on every onCreate,
 * then given to a RegionListAdapter together with a copy in stored order. After sorting, the
 * adapter is told to refresh, and the search layout and input get their listeners.
 */
package com.velrotro.android.CardServices;


import android.content.Context;
import android.view.WindowManager;
import app.cards.ui.RegionListAdapter;

import app.items.RegionItem;

import com.velrotro.android.R;
import sorting.ItemNameComparator;

import android.content.SharedPreferences;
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

public class CardRegionsListActivity extends AppCompatActivity {
    /**
     * One list shared by all instances; because onCreate clears it first, opening the screen again
     * never duplicates entries.
     */
    public static final ArrayList regions = new ArrayList();
    public ActionBar actionBar;
    /**
     * Displays the regions list directly, not a copy of it.
     */
    public RegionListAdapter adapter;
    public ListView listView;
    public SharedPreferences prefs;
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
        // Called after setSupportActionBar, so it returns the bar backed by this toolbar.
        ActionBar supportActionBar = getSupportActionBar();
        this.actionBar = supportActionBar;
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        AppUtils.setUpArrowColor(this, this.actionBar, toolbar, R.color.onboarding_brand);
        textView.setText("REGIONS");
        this.listView = (ListView) findViewById(R.id.activity_card_regions_list_list_view);
        this.searchInput = (android.widget.EditText) findViewById(R.id.activity_search_input);
        this.searchLayout = (RelativeLayout) findViewById(R.id.activity_search_layout);
        SharedPreferences sharedPreferences = getSharedPreferences("janeDOEKCBMeBankPrefs", Context.MODE_PRIVATE);
        this.prefs = sharedPreferences;
        sharedPreferences.edit();
        ArrayList items = regions;
        items.clear();
        try {
            // Non-array text or a non-object element throws JSONException; the catch keeps any
            // regions added before the failure, so the list may end up empty or partial.
            JSONArray regionsJson = new JSONArray(this.prefs.getString("PS_USER_CARD_WHITELIST_REGION", ""));
            for (int i = 0; i < regionsJson.length(); i++) {
                JSONObject regionJson = regionsJson.getJSONObject(i);
                RegionItem regionItem = new RegionItem();
                // Keys are optional: an element with only description gives a RegionItem that has
                // a name and no id.
                if (regionJson.has("id")) {
                    regionItem.id = regionJson.getString("id");
                }
                if (regionJson.has("description")) {
                    regionItem.name = regionJson.getString("description");
                }
                items.add(regionItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RegionListAdapter regionListAdapter = new RegionListAdapter();
        regionListAdapter.context = this;
        regionListAdapter.items = items;
        // Copied before sorting, so backupItems stays in stored order while regions is sorted in
        // place.
        ArrayList allItems = new ArrayList();
        regionListAdapter.backupItems = allItems;
        allItems.addAll(items);
        this.adapter = regionListAdapter;
        this.listView.setAdapter(regionListAdapter);
        // Sorting after setAdapter is why notifyDataSetChanged is needed next, since the adapter
        // shares this list.
        Collections.sort(items, new ItemNameComparator(5, this));
        this.adapter.notifyDataSetChanged();
        // The listeners receive this activity and can reach its public fields.
        this.searchLayout.setOnClickListener(new ClickListener(17, this));
        this.searchInput.addTextChangedListener(new MaxLengthWatcher(11, this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up closes the activity.
        if (menuItem.getItemId() != android.R.id.home) {
            // Other items get the default handling.
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
