/*
 * Shows the spending screen, which has a SpendingFragment in the main container and a list of
 * three periods in the action bar. The first two period labels come from
 * DashboardActivity.reverseSortedMap, and picking a period hands off to SelectionListener. The
 * static needsRefresh flag lets other code ask for the fragment to be rebuilt on the next
 * onResume, using DashboardActivity.dateRange.timestamp.
 */
package com.velrotro.android;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import app.view.SelectionListener;
import app.view.SpendingItemAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class SpendingActivity extends AppCompatActivity
	implements ActionBar.OnNavigationListener{

	

	public ActionBar actionBar;

	public SpendingItemAdapter spendingAdapter;

	/**
	 * The flag is static, so it is shared by all instances, and onResume clears it before it
	 * rebuilds the fragment.
	 */
	public static boolean needsRefresh = false;

	public ArrayList<RequestParams> periods = new ArrayList<RequestParams>();
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));

		setContentView(R.layout.news_activity);

		final Toolbar toolbar = (Toolbar) findViewById(R.id.the_toolbar);
		setSupportActionBar(toolbar);

		actionBar = getSupportActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Spending");
		// The title text is set but hidden, and the custom view area is turned on in its place.
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		//set the root tab fragment
		SpendingFragment fragment = SpendingFragment.newInstance(1L);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.main_container, fragment);
		transaction.commit();

		
		// The keys are copied in the map's own iteration order. Each label keeps its default
		// unless the map has enough keys: with one key, the first label comes from data and the
		// second stays "Last month". Each key that is used must map to a non-empty ArrayList whose
		// first element is a DealItem.
		ArrayList<String> list = new ArrayList<String>(DashboardActivity.reverseSortedMap.keySet());
		String firstPeriod =  "This month";
		String secondPeriod = "Last month";
		if (DashboardActivity.reverseSortedMap.size() > 0)
			firstPeriod = com.google.android.gms.internal.measurement.AppUtils.formatSpendingPeriod(((DealItem) ((ArrayList) DashboardActivity.reverseSortedMap.get(list.get(0)))
				.get(0)).phone);
		if (DashboardActivity.reverseSortedMap.size() > 1)
			secondPeriod = com.google.android.gms.internal.measurement.AppUtils.formatSpendingPeriod(((DealItem) ((ArrayList) DashboardActivity.reverseSortedMap.get(list.get(1)))
				.get(0)).phone);
		
				// The ints 1, 2 and 3 give each period its own position, and each period gets 0 as
				// its third value.
				periods = new ArrayList<RequestParams>();
				periods.add(new RequestParams(firstPeriod, 1, 0));
				periods.add(new RequestParams(secondPeriod, 2, 0));
				periods.add(new RequestParams("Three Months", 3, 0));
				spendingAdapter = new SpendingItemAdapter(this, 
						this, periods);

				// This activity serves both as the adapter's owner and as the navigation listener,
				// so a pick comes back to onNavigationItemSelected.
				actionBar.setListNavigationCallbacks(spendingAdapter, this);
				spendingAdapter.notifyDataSetChanged();

		Tracker tracker = ((MyApplication) getApplication()).getTracker();
		tracker.setScreenName("Stocks Screen");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/** A period picked in the action bar's list: SelectionListener kind 0 loads it. */
	@Override
	public final boolean onNavigationItemSelected(int position, long id) {
		// The parent and view are passed as null, so only position and id reach the listener, and
		// returning true marks the pick as handled.
		new SelectionListener(0, this).onItemSelected(null, null, position, id);
		return true;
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

	@Override
	public final void onResume() {
		super.onResume();
		// The flag is false when the activity is created, so the onResume right after onCreate
		// keeps the fragment that onCreate made with 1L. Clearing the flag first means later
		// resumes don't rebuild again.
		if (needsRefresh) {
			needsRefresh = false;
			SpendingFragment fragment = SpendingFragment.newInstance(DashboardActivity.dateRange.timestamp);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.main_container, fragment);
			transaction.commit();
		}
	
	}
}
