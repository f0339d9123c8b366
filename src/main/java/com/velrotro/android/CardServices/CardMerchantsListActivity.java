/*
 * Lists merchant categories, sorted and searchable, read from the JSON array stored in the app's
 * private preferences under PS_USER_CARD_WHITELIST_MERCHANT_CATEGORIES. Each element becomes a
 * MerchantCategoryItem carrying a category name plus from and to strings. The list is a static
 * field that onCreate clears and refills. It is then handed to an OptionListAdapter both directly
 * and as a copy in stored order, and the copy goes into extraItems rather than backupItems as on
 * the other list screens. Search listeners are attached after the adapter is set.
 */
package com.velrotro.android.CardServices;

import android.content.Context;
import android.view.WindowManager;
import com.velrotro.android.R;
import sorting.ItemNameComparator;


import app.cards.ui.OptionListAdapter;

import app.items.MerchantCategoryItem;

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

public class CardMerchantsListActivity extends AppCompatActivity {
    /**
     * Static, so every instance and any outside reader see one list; each onCreate empties it
     * before loading, so repeated openings do not pile up entries.
     */
    public static final ArrayList merchantCategories = new ArrayList();
    public ActionBar actionBar;
    /**
     * Its items field is merchantCategories itself, so changes to that list appear after
     * notifyDataSetChanged.
     */
    public OptionListAdapter adapter;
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
        // Read only after setSupportActionBar, so it returns the bar backed by the toolbar.
        ActionBar supportActionBar = getSupportActionBar();
        this.actionBar = supportActionBar;
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        AppUtils.setUpArrowColor(this, this.actionBar, toolbar, R.color.onboarding_brand);
        textView.setText("CARD MERCHANTS");
        this.listView = (ListView) findViewById(R.id.activity_card_regions_list_list_view);
        this.searchInput = (android.widget.EditText) findViewById(R.id.activity_search_input);
        this.searchLayout = (RelativeLayout) findViewById(R.id.activity_search_layout);
        SharedPreferences sharedPreferences = getSharedPreferences("janeDOEKCBMeBankPrefs", Context.MODE_PRIVATE);
        this.prefs = sharedPreferences;
        sharedPreferences.edit();
        ArrayList items = merchantCategories;
        items.clear();
        try {
            // If the stored text is not a JSON array, or an element is not an object,
            // JSONException ends the loop; the catch keeps whatever was added so far and setup
            // carries on.
            JSONArray merchantCategoriesJson = new JSONArray(this.prefs.getString("PS_USER_CARD_WHITELIST_MERCHANT_CATEGORIES", ""));
            for (int i = 0; i < merchantCategoriesJson.length(); i++) {
                JSONObject categoryJson = merchantCategoriesJson.getJSONObject(i);
                MerchantCategoryItem merchantCategoryItem = new MerchantCategoryItem();
                if (categoryJson.has("category")) {
                    // category maps to name, while from and to are copied as strings; any absent
                    // key leaves its field unset rather than skipping the element.
                    merchantCategoryItem.name = categoryJson.getString("category");
                }
                if (categoryJson.has("from")) {
                    merchantCategoryItem.from = categoryJson.getString("from");
                }
                if (categoryJson.has("to")) {
                    merchantCategoryItem.to = categoryJson.getString("to");
                }
                items.add(merchantCategoryItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OptionListAdapter optionListAdapter = new OptionListAdapter();
        optionListAdapter.context = this;
        optionListAdapter.items = items;
        // The copy is taken before sorting, so extraItems keeps stored order; it is a separate
        // list, so clearing merchantCategories later does not empty it.
        ArrayList allItems = new ArrayList();
        optionListAdapter.extraItems = allItems;
        allItems.addAll(items);
        this.adapter = optionListAdapter;
        this.listView.setAdapter(optionListAdapter);
        // Reorders the list the adapter already shows, hence the notifyDataSetChanged call right
        // after.
        Collections.sort(items, new ItemNameComparator(4, this));
        this.adapter.notifyDataSetChanged();
        // Each listener gets this activity, which gives it access to the public adapter, listView
        // and searchInput fields.
        this.searchLayout.setOnClickListener(new ClickListener(16, this));
        this.searchInput.addTextChangedListener(new MaxLengthWatcher(10, this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow finishes the screen.
        if (menuItem.getItemId() != android.R.id.home) {
            // Other items go to the superclass.
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
