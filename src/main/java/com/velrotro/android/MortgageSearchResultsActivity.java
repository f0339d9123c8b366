/*
 * Shows property search results: onCreate and onNewIntent both pass their intent to handleIntent.
 * For a search action it stores the query and records it in recent search suggestions. For any
 * intent it then replaces the container with a new PropertiesFragment.
 */
package com.velrotro.android;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.Html;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class MortgageSearchResultsActivity extends AppCompatActivity{
	ArrayList<RecordItem> property= new ArrayList<>();
	/**
	 * Stays empty when the activity is started by an intent that is not a search.
	 */
	public String query=""; 
	MyApplication globals = new MyApplication();public ActionBar actionBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mortgage_search_results);
		actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(getResources().getDrawable(R.drawable.top_header_icon));
		actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>Search Results</font>"));
		handleIntent(getIntent());
		return;
	}
	@Override
	public void onNewIntent(Intent intent) {
		// setIntent makes later getIntent calls return this newer intent rather than the one that
		// launched the activity.
		setIntent(intent);
		handleIntent(intent);
	}
	@Override
    public boolean onOptionsItemSelected(MenuItem item){
    switch (item.getItemId()) {
    case android.R.id.home:
          finish();
          return true;
    default:
        return super.onOptionsItemSelected(item);  
    }
    }
	public void handleIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
		query= intent.getStringExtra(SearchManager.QUERY);
		SearchRecentSuggestions suggestions =
				new SearchRecentSuggestions(this,
						"com.evlenor.luBankRenlelixAppKcb.RenlelixSuggestionProvider",
						1);
				// Each search query is added to the recent-suggestions store used by the search
				// UI.
				suggestions.saveRecentQuery(query, null);	
		}
		// This runs whether or not the intent was a search, so every call shows a freshly created
		// results list.
		PropertiesFragment pFragment = PropertiesFragment.newInstance(101);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.inner_fragment_container, pFragment);
		transaction.commit();
    return;
    }
}
