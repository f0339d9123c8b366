package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import analytics.AnalyticsEventBuilder;
import analytics.AnalyticsTracker;
import app.view.ActionBarDelegate;
import app.view.ActivityHost;
import app.view.ActivityNavigator;

/**
 * Screen that hosts the share holdings fragment under a "My Stocks" toolbar and reports a screen
 * view.
 */
public class StockPortfolioActivity extends ActivityHost {

	public ActionBarDelegate actionBarDelegate;

	private ArrayList stocks = new ArrayList();
	public ShareHoldingsFragment portfolioFragment;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); 
		getWindow().setStatusBarColor(getResources().getColor(R.color.statusBarColor));
		
		setContentView(R.layout.fragment_stocklist);

		Typeface lightTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light.ttf");


		// retrieve a reference to the toolbar containing title view
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		// retrieve a reference to the title view in the toolbar
		TextView toolbarTitle = (TextView) toolbar
				.findViewById(R.id.toolbar_title);

		// set fonts
		toolbarTitle.setTypeface(lightTypeface);

		// set the title in the toolbar
		toolbarTitle.setText("My Stocks");

		// set the toolbar as the activity's action bar
		setupToolbar(toolbar);

		actionBarDelegate = this.getActionBarDelegate();

		actionBarDelegate.setDisplayHomeAsUp(true);
		// Title is set on both the toolbar text view and the action bar delegate.
		actionBarDelegate.setTitle("My Stocks");
		
		portfolioFragment = new ShareHoldingsFragment();

		Bundle bundle =  new Bundle();

		// The fragment gets an empty bundle, so it starts with no arguments.
		portfolioFragment.i0(bundle);

		androidx.fragment.app.P_2 fragmentManager = H.v();
		// The same manager is passed as both arguments.
		androidx.fragment.app.a_2 fragmentTransaction = ActivityNavigator.beginTransaction(fragmentManager, fragmentManager);
		fragmentTransaction.i(R.id.container, portfolioFragment);
		fragmentTransaction.e(false);


		final AnalyticsTracker analyticsTracker = ((MyApplication) getApplication())
				.getTracker();
		// The screen name must be set before send so the event is recorded under it.
		analyticsTracker.setScreenName("Stock Portfolio Screen");
		analyticsTracker.send(new AnalyticsEventBuilder(0).build());

	}



	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		
		if (itemId == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
