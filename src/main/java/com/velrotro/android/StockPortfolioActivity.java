/*
 * Hosts a ShareHoldingsFragment in the container under a "My Stocks" toolbar and sends an
 * analytics screen view on every create. The Up button finishes the activity, and any other menu
 * item goes to the default handling.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class StockPortfolioActivity extends AppCompatActivity {

	public ActionBar actionBarDelegate;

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
		setSupportActionBar(toolbar);

		// The action bar is kept in a field; the title is set both on the toolbar TextView and on
		// the action bar.
		actionBarDelegate = this.getSupportActionBar();

		actionBarDelegate.setDisplayHomeAsUpEnabled(true);
		actionBarDelegate.setTitle("My Stocks");
		
		portfolioFragment = new ShareHoldingsFragment();

		// The fragment receives an empty arguments bundle.
		Bundle bundle =  new Bundle();

		portfolioFragment.setArguments(bundle);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.container, portfolioFragment);
		// commit schedules the replace rather than running it at once, so the fragment is attached
		// later on the main thread.
		fragmentTransaction.commit();


		// The tracker comes from MyApplication, and the screen name set on it also applies to
		// later hits sent through the same tracker.
		final Tracker analyticsTracker = ((MyApplication) getApplication())
				.getTracker();
		analyticsTracker.setScreenName("Stock Portfolio Screen");
		analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());

	}



	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		
		// Up closes the screen; other items fall through to AppCompatActivity.
		if (itemId == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
