/*
 * Hosts a TransactionsChartFragment under a white toolbar and filters its list from a search box
 * in the menu. A search intent's query is stored in query, and onCreateOptionsMenu later expands
 * the search item and writes the query back into the SearchView. Every text change stores the new
 * text and calls filterTransactions. Filtering rebuilds the fragment's visibleEntries in place
 * from its entries list and then tells the fragment's adapter to redraw, so
 * showTransactionsFragment must have created the fragment first.
 */
package com.velrotro.android;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnActionExpandListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SearchView.OnQueryTextListener;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;



import java.util.ArrayList;
import androidx.core.content.ContextCompat;

public class AccountActivityListActivity extends AppCompatActivity
{
	public FirebaseAnalytics analytics;
	/**
	 * Static and read in onCreate as the toolbar title.
	 */
	public static String screenTitle = "TRANSACTIONS";
	public TransactionsChartFragment transactionsFragment;
	public ActionBar actionBar;
	/**
	 * The current search text. It is null until a search intent or a text change sets it, and a
	 * non-null value makes the menu reopen the search view.
	 */
	public String query;

	public AccountActivityListActivity()
	{
		new ArrayList<>();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		final Window win = getWindow();
		win.setStatusBarColor(ContextCompat.getColor(this, R.color.OrStatusBar));
		
		Typeface lightFontToolBar = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		setContentView(R.layout.activity_mpesa_simeplified);

		// Get the Firebase Analytics
		analytics = FirebaseAnalytics.getInstance(this);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.kg_activity_toolbar);
		View toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
		
		((TextView) toolbarTitle).setTypeface(lightFontToolBar);
		((TextView) toolbarTitle).setTextColor(getResources().getColor(R.color.OrStatusBar));
	    ((TextView) toolbarTitle).setText(AccountActivityListActivity.screenTitle);
		toolbar.setBackgroundResource(android.R.color.white);
		setSupportActionBar(toolbar);
		
	    actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.OrStatusBar);
		
		// Handle intent, the intent used to load the fragment and initialize it w/ the
		// initial query
		if (Intent.ACTION_SEARCH.equals(getIntent().getAction()))
		{			
			query = getIntent().getStringExtra(SearchManager.QUERY);
			// The fragment is added first; the query is applied when the menu puts it back into
			// the search view.
			showTransactionsFragment();
		}
		else
		{
			showTransactionsFragment();
		}
	}
	
	public final void showTransactionsFragment()
	{
		// Each call makes a new fragment and replaces whatever is in item_list.
		// transactionsFragment therefore points at the latest fragment, which is the one
		// filterTransactions works on.
		transactionsFragment = new TransactionsChartFragment();
		Bundle bundle = new Bundle();
		transactionsFragment.setArguments(bundle);
		
		Fragment fragment = transactionsFragment;
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.item_list, fragment);
		ft.commit();
		
		// Log Expenses breakdown analytics event
		Bundle eventBundle = new Bundle();
		// The event carries an empty parameter bundle.
		analytics.logEvent("view_expenses_breakdown", eventBundle );
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) 
	{
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.transactionslistmenu, menu);
	    
	    // Associate searchable configuration with the SearchView
	    final MenuItem searchItem = menu.findItem(R.id.search);
	    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
	    SearchView searchView = (SearchView) searchItem.getActionView();
	    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
	    
	    // Filtering runs on every keystroke rather than on submit.
	    searchView.setOnQueryTextListener(new OnQueryTextListener() 
	    {
            @Override
            public boolean onQueryTextChange(String newText)
            {
            	query = newText;
            	filterTransactions();
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String text)
            {
                // Returning false leaves a submit to SearchView's default handling, which sends a
                // search intent for this activity's searchable configuration.
                return false;
            }
        });
	    
        searchItem.setOnActionExpandListener(new OnActionExpandListener()
	    {
	        @Override
	        public boolean onMenuItemActionCollapse(MenuItem item)
	        {
	            return true;  // Return true to collapse action view
	        }

	        @Override
	        public boolean onMenuItemActionExpand(MenuItem item)
	        {
	            return true; // Return true to expand action view
	        }
	    });
        
        if (query != null) 
        {
        	// Expanding the item first shows the search box. setQuery with submit false only fills
        	// in the text, which fires onQueryTextChange and so runs the filter.
        	searchItem.expandActionView();
        	searchView.setQuery(query, false);
        }
        
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.action_search:
				onSearchRequested();
				return true;       

			case android.R.id.home:
		        finish();
		        return true;
		    default: break;
		}
	    // Items not handled here return false without calling super.
	    return false;
	}

	public final void filterTransactions()
	{
		TransactionsChartFragment fragment = transactionsFragment;
		if (fragment != null)
		{
			String filter = query;
			// visibleEntries is the list the adapter shows. It is cleared and refilled in place so
			// the adapter keeps the same list object.
			ArrayList<DealItem> filteredItems = fragment.visibleEntries;
			filteredItems.clear();
			ArrayList<DealItem> allItems = fragment.entries;
			// A null or empty query shows every entry.
			if (filter != null && !filter.equals(""))
			{
				// item fields are compared in lower case, so the query is too
				String lowerFilter = filter.toLowerCase();
				for (DealItem item : allItems)
				{
					// phone and title are passed to formatDateTime as date and time, and title is
					// also matched on its own.
					String date = item.phone;
					String time = item.title;
					// An item is kept if the lowered query occurs in any one of six fields. For
					// example, the query "ATM" becomes "atm" and keeps an item whose description
					// is "Atm withdrawal". rating and kind are turned into strings with
					// String.valueOf before matching.
					if (!AppUtils.formatDateTime(date, time).toLowerCase().contains(lowerFilter)
							&& !item.description.toLowerCase().contains(lowerFilter)
							&& !time.toLowerCase().contains(lowerFilter)
							&& !item.code.toLowerCase().contains(lowerFilter)
							&& !String.valueOf(item.rating).toLowerCase().contains(lowerFilter)
							&& !String.valueOf(item.kind).toLowerCase().contains(lowerFilter))
					{
						continue;
					}
					filteredItems.add(item);
				}
				// With no match, the list view is hidden rather than left empty.
				if (!filteredItems.isEmpty())
				{
					fragment.listView.setVisibility(View.VISIBLE);
				}
				else
				{
					fragment.listView.setVisibility(View.GONE);
				}
			}
			else
			{
				filteredItems.addAll(allItems);
				fragment.listView.setVisibility(View.VISIBLE);
			}
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
