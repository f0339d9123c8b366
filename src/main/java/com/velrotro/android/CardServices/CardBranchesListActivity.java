/*
 * Shows a searchable, name-sorted list of card branches read from a JSON array kept in the app's
 * private preferences. onCreate colours the status bar and styles the toolbar. It then turns each
 * array element into a BranchItem that takes the element's id and description, and hands the list
 * to an AppSession adapter along with a copy kept in stored order. The parsed list lives in a
 * static field, so it is shared across instances and rebuilt from scratch on every creation. The
 * search layout and the search input get their listeners last, after the adapter exists.
 */
package com.velrotro.android.CardServices;

import android.content.Context;
import android.view.WindowManager;
import com.velrotro.android.R;
import sorting.ItemNameComparator;


import app.cards.ui.AppSession;

import app.tasks.MaxLengthWatcher;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import app.view.ClickListener;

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

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;

public class CardBranchesListActivity extends AppCompatActivity {
    /**
     * Static, so one list serves every instance and any code that reads it from outside; onCreate
     * clears it before refilling, so only the latest load survives and reopening the screen never
     * duplicates entries.
     */
    public static final ArrayList branches = new ArrayList();
    public ActionBar actionBar;
    /**
     * Adapter whose items field is the branches list itself, not a copy, so in-place changes to
     * branches show once the adapter is notified.
     */
    public AppSession adapter;
    public ListView listView;
    public SharedPreferences prefs;
    public RelativeLayout searchLayout;
    public EditText searchInput;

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
        // getSupportActionBar returns the bar backed by this toolbar only after
        // setSupportActionBar, so these two calls must stay in this order.
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        this.actionBar = supportActionBar;
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        AppUtils.setUpArrowColor(this, this.actionBar, toolbar, R.color.onboarding_brand);
        textView.setText("BRANCHES");
        this.listView = (ListView) findViewById(R.id.activity_card_regions_list_list_view);
        this.searchInput = (EditText) findViewById(R.id.activity_search_input);
        this.searchLayout = (RelativeLayout) findViewById(R.id.activity_search_layout);
        SharedPreferences sharedPreferences = getSharedPreferences("janeDOEKCBMeBankPrefs", Context.MODE_PRIVATE);
        this.prefs = sharedPreferences;
        sharedPreferences.edit();
        ArrayList items = branches;
        items.clear();
        try {
            // Text that is not a JSON array makes the constructor throw JSONException, and so does
            // an element that is not an object; the catch below then leaves the list empty or
            // holding only the branches added before the failure, and setup still continues.
            JSONArray branchesJson = new JSONArray(this.prefs.getString("PS_USER_CARD_BRANCHES", ""));
            for (int i = 0; i < branchesJson.length(); i++) {
                JSONObject branchJson = branchesJson.getJSONObject(i);
                app.items.BranchItem branchItem = new app.items.BranchItem();
                // Both keys are optional: a missing one leaves that BranchItem field unset, so an
                // element with only a description yields an item with a name and no id.
                if (branchJson.has("id")) {
                    branchItem.id = branchJson.getString("id");
                }
                if (branchJson.has("description")) {
                    branchItem.name = branchJson.getString("description");
                }
                items.add(branchItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppSession branchAdapter = new AppSession();
        branchAdapter.context = this;
        branchAdapter.items = items;
        // The copy is taken before sorting, so backupItems keeps the stored order while items is
        // reordered; it is a separate list, so a later clear of branches does not empty it.
        ArrayList allItems = new ArrayList();
        branchAdapter.backupItems = allItems;
        allItems.addAll(items);
        this.adapter = branchAdapter;
        this.listView.setAdapter(branchAdapter);
        // Sorting runs after setAdapter on the very list the adapter shows, which is why
        // notifyDataSetChanged follows: without it the view could keep drawing the unsorted order.
        Collections.sort(items, new ItemNameComparator(2, this));
        this.adapter.notifyDataSetChanged();
        // Both helpers receive this activity, so they can reach its public fields such as adapter,
        // listView and searchInput.
        this.searchLayout.setOnClickListener(new ClickListener(14, this));
        this.searchInput.addTextChangedListener(new MaxLengthWatcher(8, this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow enabled above closes this
        // screen.
        if (menuItem.getItemId() != android.R.id.home) {
            // Any other menu item falls back to the default handling.
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
