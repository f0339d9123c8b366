/*
 * Shows the banks passed in as a JSON array string in the "banks" intent extra, above a search
 * field with a clear button. onCreate colours the status bar and toolbar and attaches listeners to
 * the search field and clear button. It then parses each array element into a BankItem, hands the
 * list to a BanksAdapter and sorts it with an ItemNameComparator. The up arrow closes the screen.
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

import adapters.BanksAdapter;
import models.BankItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;

public class BanksActivity extends AppCompatActivity
{
	public ListView listView;
	public EditText searchEditText;
	public RelativeLayout clearSearchLayout;

	public String banksJson;
	public ActionBar actionBar;
	public BanksAdapter adapter;
	public final ArrayList items = new ArrayList();
	
	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_accounts_page);
		
		// Without this flag the window does not draw the status bar background, so the colour set
		// on the next line would not show.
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
		tv.setText("BANKS");
				
		clearSearchLayout.setOnClickListener(new DispatchClickListener(20, this));
		
		searchEditText.addTextChangedListener(new MaxLengthWatcher(22, this));
		
		items.clear();
		banksJson = getIntent().getStringExtra("banks");
		
		try 
		{
			JSONArray arr = new JSONArray(banksJson);
			for (int i = 0; i < arr.length(); i++) 
			{
				JSONObject bank = arr.getJSONObject(i);
				BankItem item = new BankItem();
				// Each key is optional: an absent key leaves that BankItem field at its default,
				// so {"name":"X","bic":"Y"} fills only name and bic. Values are read as strings.
				if(bank.has("name")) item.name = bank.getString("name");				
				if(bank.has("online")) item.online = bank.getString("online");
				if(bank.has("papssId")) item.papssId = bank.getString("papssId");
				if(bank.has("bic")) item.bic = bank.getString("bic");
				if(bank.has("status")) item.status = bank.getString("status");
				if(bank.has("currencies")) item.currencies = bank.getString("currencies");
				
				items.add(item);
			}
		}
		catch(JSONException e) 
		{
			// A parse error ends the loop but keeps the banks added so far, so an array that fails
			// at its third element still lists the first two; the adapter is built either way.
			e.printStackTrace();
		}
		adapter = new BanksAdapter();
		adapter.filteredItems = items;
		adapter.activity = this;
		// Copied before the sort below, so allItems keeps the JSON order while filteredItems, the
		// same list object as items, ends up sorted.
		adapter.allItems = new ArrayList();
        adapter.allItems.addAll(items);
		// Binding the adapter to the ListView
		listView.setAdapter(adapter);
		
		// Sorting the items
		Collections.sort(items, new ItemNameComparator(11, this));
		// Needed because the bound list was reordered in place after setAdapter.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) 
	{
		switch(item.getItemId()) 
		{
			case android.R.id.home:
			{
				// android.R.id.home is the up arrow enabled in onCreate; returning true marks the
				// tap as handled.
				finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
