/*
 * Shows the countries passed as a JSON array string in the "countries" intent extra, using the
 * same layout as the bank list. onCreate styles the status bar and toolbar and attaches listeners
 * to the search field and clear button. It parses each element into a CountryItem, binds the list
 * to a CountriesAdapter and then sorts it with an ItemNameComparator. The up arrow finishes the
 * activity.
 */
package com.velrotro.android.Paps;

import sorting.ItemNameComparator;


import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.insurance.ui.DispatchClickListener;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.tasks.MaxLengthWatcher;

import java.util.ArrayList;
import java.util.Collections;

import adapters.CountriesAdapter;
import models.CountryItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;

public class CountriesActivity extends AppCompatActivity
{
	public ListView listView;
	public EditText searchEditText;
	public RelativeLayout clearSearchLayout;

	public String countriesJson;
	public ActionBar actionBar;
	public CountriesAdapter adapter;
	/**
	 * Shared by reference with the adapter as its filteredItems, so sorting or changing this list
	 * changes what the ListView shows.
	 */
	public final ArrayList items = new ArrayList();
	
	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_accounts_page);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_message_invert));		
		
		listView = findViewById(R.id.listView);
		searchEditText = findViewById(R.id.searchEditText);
		clearSearchLayout = findViewById(R.id.clearSearchLayout);			
		
		Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/Roboto-Light.ttf");
		
		Toolbar toolbar = findViewById(R.id.toolbar);
		TextView tv = toolbar.findViewById(R.id.toolbar_title); 
		tv.setTypeface(custom_font);
        tv.setTextColor(getResources().getColor(R.color.bg_toolbar_invert));
		toolbar.setBackgroundResource(android.R.color.white);

		setSupportActionBar(toolbar);
		
		actionBar=getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);		
		AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.bg_toolbar_invert);
		tv.setText("COUNTRIES");
				
		clearSearchLayout.setOnClickListener(new DispatchClickListener(21, this));
		
		searchEditText.addTextChangedListener(new MaxLengthWatcher(23, this));
		
		items.clear();
		countriesJson = getIntent().getStringExtra("countries");
		
		try 
		{
			JSONArray arr = new JSONArray(countriesJson);
			for (int i = 0; i < arr.length(); i++) 
			{
				JSONObject country = arr.getJSONObject(i);
				CountryItem item = new CountryItem();
				// code starts as an empty string, so it is set even when the key is missing; name
				// has no such default and stays at the CountryItem default when absent.
				item.code = "";
				if(country.has("code")) item.code = country.getString("code");				
				if(country.has("name")) item.name = country.getString("name");
				
				items.add(item);
			}
		}
		catch(JSONException e) 
		{
			// Malformed JSON stops parsing at the bad element; countries read before it stay in
			// the list and the screen still opens.
			e.printStackTrace();
		}
		adapter = new CountriesAdapter();
		adapter.filteredItems = items;
		adapter.activity = this;
		// A separate copy made before sorting, so allItems holds the JSON order while
		// filteredItems holds the sorted order.
		adapter.allItems = new ArrayList();
        adapter.allItems.addAll(items);
		// Binding the adapter to the ListView
		listView.setAdapter(adapter);
		
		// Sorting the items
		Collections.sort(items, new ItemNameComparator(12, this));
		// Refreshes the bound ListView after the in-place sort.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) 
	{
		switch(item.getItemId()) 
		{
			case android.R.id.home:
			{
				// An up arrow tap closes this screen and consumes the event.
				finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
