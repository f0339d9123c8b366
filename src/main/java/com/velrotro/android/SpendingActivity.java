package com.velrotro.android;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import analytics.AnalyticsEventBuilder;
import analytics.Tracker;
import app.view.ActionBarDelegate;
import app.view.ActivityHost;
import support.PeriodListener;
import support.SpendingAdapter;

/**
 * Spending screen: a spending fragment plus a list-navigation dropdown to choose the period.
 */
public class SpendingActivity extends ActivityHost
	implements PeriodListener{

	

	public ActionBarDelegate actionBar;

	public SpendingAdapter spendingAdapter;

	/**
	 * Static flag set from elsewhere; onResume reloads the fragment once when it is true, then
	 * clears it.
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
		setToolbar(toolbar);

		actionBar = getActionBarDelegate();

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Spending");
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setupNavigation();
		//set the root tab fragment
		SpendingFragment mf = SpendingFragment.newInstance(1L);
		androidx.fragment.app.P_2 m = H.v();
		androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(m);
		transaction.i(R.id.main_container, mf);
		transaction.e(false);

		
		ArrayList<String> list = new ArrayList<String>(DashboardActivity.reverseSortedMap.keySet());
		String period1 =  "This month";
		String period2 = "Last month";
		// Period labels come from the first element of the first two map entries in key order;
		// with fewer entries the default text is kept. An empty list under an entry would throw.
		if (DashboardActivity.reverseSortedMap.size() > 0)
			period1 = com.google.android.gms.internal.measurement.P1_2.H(((DealItem) ((ArrayList) DashboardActivity.reverseSortedMap.get(list.get(0)))
				.get(0)).phone);
		if (DashboardActivity.reverseSortedMap.size() > 1)
			period2 = com.google.android.gms.internal.measurement.P1_2.H(((DealItem) ((ArrayList) DashboardActivity.reverseSortedMap.get(list.get(1)))
				.get(0)).phone);
		
				periods = new ArrayList<RequestParams>();
				// The second value is the period code: 1 and 2 are the labelled periods, 3 is
				// three months.
				periods.add(new RequestParams(period1, 1, 0));
				periods.add(new RequestParams(period2, 2, 0));
				periods.add(new RequestParams("Three Months", 3, 0));
				spendingAdapter = new SpendingAdapter(this, 
						this, periods);

				actionBar.setListNavigationCallbacks(spendingAdapter, this);
				spendingAdapter.notifyDataSetChanged();

		Tracker tracker = ((MyApplication) getApplication()).getTracker();
		// Screen name is "Stocks Screen", not "Spending"; analytics reports keyed on that name
		// depend on it.
		tracker.setScreenName("Stocks Screen");
		tracker.send(new AnalyticsEventBuilder(0).build());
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
		if (needsRefresh) {
			needsRefresh = false;
			// Reloads with the shared date range period, not the first-load value of 1.
			SpendingFragment mf = SpendingFragment.newInstance(DashboardActivity.dateRange.period);
			androidx.fragment.app.P_2 m = H.v();
			androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(m);
			transaction.i(R.id.main_container, mf);
			transaction.e(false);
		}
	
	}
}
