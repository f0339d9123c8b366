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

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Objects;

import analytics.AnalyticsEventBuilder;
import analytics.AnalyticsTracker;
import api.ApiConstants;
import app.view.ActivityHost;
import app.view.ActivityNavigator;
import app.syvodex.ui.CallbackDispatcher;
import app.connection.ApiClient;
import connection.GoogleApiClientBuilder;
import connection.MyConnectionFailedListener;
import menus.FileUtils;
import results.ConnectionInfo;
import tasks.AccountApi;

/**
 * Stock list screen that either shows the full list or, when started by a search intent, filters
 * it by the query.
 */
public class StocksActivity extends ActivityHost implements
		MyConnectionFailedListener {

	private ArrayList items = new ArrayList();

	public ItemListFragment stocksFragment;

	public String searchQuery;

	/**
	 * Static, so its value is shared by every instance.
	 */
	public static boolean isSearching;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); 
		getWindow().setStatusBarColor(getResources().getColor(R.color.statusBarColor));
		final Typeface lightTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light.ttf");

		GoogleApiClientBuilder build = new GoogleApiClientBuilder(this);
		build.setCallbacks(this, this);
		build.addScopes(ApiConstants.SCOPES);
		ApiClient build2 = build.build();
		// The account request uses InviteEventHandler action 13; connection failures are ignored
		// below.
		AccountApi.requestAccount(build2, this).setResultCallback(new InviteEventHandler(this, 13));
				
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
		setupToolbar(toolbar);

		getActionBarDelegate().setDisplayHomeAsUp(true);

		if ("android.intent.action.SEARCH".equals(getIntent().getAction())) {

			// The query comes from the search intent's "query" extra and may be null.
			searchQuery = getIntent().getStringExtra("query");
			// Only showStocksFragment creates stocksFragment, so on a search launch it is still
			// null here and the filter is not applied.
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
		final SearchableInfo searchableInfo = searchManager
				.getSearchableInfo(getComponentName());
		searchView.setSearchableInfo(searchableInfo);

		searchView.setOnQueryTextListener(new SwitchingCallback(13, StocksActivity.this));

		FileUtils.attachExpandListener(searchMenuItem, new CallbackDispatcher(4, StocksActivity.this));

		// On a search launch the search box opens with the query already filled in.
		if(searchQuery != null){
			searchMenuItem.expandActionView();
			searchView.t(searchQuery);
			
		}


		// Relies on the superclass result to decide whether the menu is shown.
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

		// Items other than Home are not handled here and are not passed to the superclass.
		return false;
	}

	@Override
	public final void onConnectionFailed(ConnectionInfo connectionResult) {
		Objects.toString(connectionResult);
	}

	/**
	 * Replaces the container with a new list fragment each call and logs a "Stocks Screen" view.
	 */
	public final void showStocksFragment() {

		stocksFragment = new ItemListFragment();

		Bundle bundle = new Bundle();
		stocksFragment.i0(bundle);

		androidx.fragment.app.P_2 fragmentManager = H.v();
		androidx.fragment.app.a_2 fragmentTransaction = ActivityNavigator.beginTransaction(fragmentManager, fragmentManager);
		fragmentTransaction.i(R.id.container, stocksFragment);
		fragmentTransaction.e(false);

		final AnalyticsTracker analyticsTracker = ((MyApplication) getApplication())
				.getTracker();
		analyticsTracker.setScreenName("Stocks Screen");
		analyticsTracker.send(new AnalyticsEventBuilder(0).build());

	}

	/**
	 * Does nothing until stocksFragment exists.
	 */
	public final void applySearchFilter() {

		if(stocksFragment != null){

			stocksFragment.filterItem(searchQuery);

		}
	}

}
