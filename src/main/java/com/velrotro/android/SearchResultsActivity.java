/*
 * Handles search intents by saving the query to recent suggestions, storing one marker RecordItem
 * that carries the query in the static searchResults list, and showing a HeadlinesFragment. A
 * first launch goes through onCreate and a later intent to the running instance goes through
 * onNewIntent, and both reach handleIntent, so the two paths behave the same.
 */
package com.velrotro.android;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.Html;
import android.view.MenuItem;

import java.util.ArrayList;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SearchResultsActivity extends AppCompatActivity
{
	
	/**
	 * The list is static and shared across the process, and handleIntent clears it and adds
	 * exactly one item on each call.
	 */
	public static final ArrayList<RecordItem> searchResults = new ArrayList<RecordItem>();
	
	private MyApplication app=new MyApplication();
	private ArrayList<RecordItem> mUIList=new ArrayList<RecordItem>();
	
	public ActionBar actionBar;
	
	/**
	 * The query persists between intents: after a search for "rent", a later intent that is not
	 * ACTION_SEARCH still gives the item the note "rent". Before any search, the note is an empty
	 * string.
	 */
	public String lastQuery="";
	
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.war_activity);

		actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
		// The title is built through Html.fromHtml so that a font colour tag can set the title
		// text to white.
		actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>"+"Search Results"+"</font>"));
		
		//process search intent
		handleIntent(getIntent());
		

		
	}
	
	@Override
	public final void onNewIntent(Intent intent) {
		//just call handle intent if any new intents
	    setIntent(intent);
	    handleIntent(intent);
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public final void handleIntent(Intent intent) {
		
		// Clearing first keeps only this call's item, so repeated searches never pile up entries.
		searchResults.clear();

		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			lastQuery = intent.getStringExtra(SearchManager.QUERY);
			
			// Mode 1 stores only a single line per query, which matches the null second line
			// passed to saveRecentQuery.
			SearchRecentSuggestions suggestions = 
					new SearchRecentSuggestions(this,
							"com.evlenor.luBankRenlelixAppKcb.RenlelixSuggestionProvider",
							1);
					suggestions.saveRecentQuery(lastQuery, null);
					
		}
		
		// This marker item is added even when the intent is not a search, so the list is never
		// empty after handleIntent.
		RecordItem searchItem = new RecordItem(101, "Search Results");
		searchItem.note = lastQuery;
		searchResults.add(searchItem);
		
		HeadlinesFragment fragment = HeadlinesFragment.newInstance(0, 3);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.main_container, fragment);
		transaction.commit();
				
	}

	    
}
