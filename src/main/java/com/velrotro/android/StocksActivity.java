/*
 * Lists stocks in an ItemListFragment and lets the user search them. When launched with the search
 * action, onCreate stores the query and calls applySearchFilter instead of showing the fragment.
 * onCreateOptionsMenu wires the toolbar SearchView to this activity's searchable configuration and
 * attaches SwitchingCallback 13 and CallbackDispatcher 4; when a query is stored, it expands the
 * search item and fills in the query. Connection failures from the auto-managed invite client go
 * to onConnectionFailed.
 */
package com.velrotro.android;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Objects;

import app.syvodex.ui.CallbackDispatcher;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.appinvite.AppInvite;

public class StocksActivity extends AppCompatActivity implements
		GoogleApiClient.OnConnectionFailedListener {

	private ArrayList items = new ArrayList();

	public ItemListFragment stocksFragment;

	/**
	 * Set only from a search intent in onCreate; when non-null, onCreateOptionsMenu expands the
	 * search item with this text.
	 */
	public String searchQuery;

	public static boolean isSearching;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); 
		getWindow().setStatusBarColor(getResources().getColor(R.color.statusBarColor));
		final Typeface lightTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light.ttf");

		GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(this);
		apiClientBuilder.enableAutoManage(this, this);
		apiClientBuilder.addApi(AppInvite.API);
		GoogleApiClient apiClient = apiClientBuilder.build();
		// The invite result goes to InviteEventHandler with code 13, which
		// StatementFilterActivity's 12 distinguishes.
		AppInvite.AppInviteApi.getInvitation(apiClient, this, false).setResultCallback(new InviteEventHandler(this, 13));
				
		setContentView(R.layout.fragment_stocklist);

		// retrieve a reference to the toolbar containing title view
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		// retrieve a reference to the title view in the toolbar
		TextView toolbarTitle = (TextView) toolbar
				.findViewById(R.id.toolbar_title);

		// set fonts
		toolbarTitle.setTypeface(lightTypeface);

		// set the title in the toolbar
		toolbarTitle.setText("Stocks");

		// set the toolbar as the activity's action bar
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// This string is the value of Intent.ACTION_SEARCH.
		if ("android.intent.action.SEARCH".equals(getIntent().getAction())) {

			searchQuery = getIntent().getStringExtra("query");
			// Only in this branch is showStocksFragment not called.
			applySearchFilter();

		} else {

			showStocksFragment();
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {

		final MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_stocks, menu);

		MenuItem searchMenuItem = menu.findItem(R.id.action_search);
		final SearchManager searchManager = (SearchManager) this
				.getSystemService(SEARCH_SERVICE);
		final SearchView searchView = (SearchView) searchMenuItem
				.getActionView();
		// getSearchableInfo looks up the searchable configuration registered for this activity's
		// component.
		final SearchableInfo searchableInfo = searchManager
				.getSearchableInfo(getComponentName());
		searchView.setSearchableInfo(searchableInfo);

		searchView.setOnQueryTextListener(new SwitchingCallback(13, StocksActivity.this));

		searchMenuItem.setOnActionExpandListener(new CallbackDispatcher(4, StocksActivity.this));

		// The item is expanded before setQuery. Passing false fills in the text without submitting
		// it.
		if(searchQuery != null){
			searchMenuItem.expandActionView();
			searchView.setQuery(searchQuery, false);
			
		}


		return super.onCreateOptionsMenu(menu);
	}



	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			return true;
		}

		// Items other than Up return false without calling super.
		return false;
	}

	@Override
	public final void onConnectionFailed(ConnectionResult connectionResult) {
		Objects.toString(connectionResult);
	}

	/**
	 * Any existing fragment in the container is replaced, and a new screen view is sent on each
	 * call.
	 */
	public final void showStocksFragment() {

		stocksFragment = new ItemListFragment();

		Bundle bundle = new Bundle();
		stocksFragment.setArguments(bundle);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.container, stocksFragment);
		fragmentTransaction.commit();

		final Tracker analyticsTracker = ((MyApplication) getApplication())
				.getTracker();
		analyticsTracker.setScreenName("Stocks Screen");
		analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());

	}

	/**
	 * This does nothing while stocksFragment is null, which remains the case until
	 * showStocksFragment has run in this instance.
	 */
	public final void applySearchFilter() {

		if(stocksFragment != null){

			stocksFragment.filterItem(searchQuery);

		}
	}

}
