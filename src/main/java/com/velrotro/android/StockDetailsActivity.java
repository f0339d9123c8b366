/*
 * Shows the details of the stock held in the static pendingStock field: the toolbar title is set
 * to its name, and a StockDetailsFragment is placed in the container. If pendingStock is null, the
 * activity finishes straight away, so callers must set it before starting this screen.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class StockDetailsActivity extends AppCompatActivity {

	/**
	 * This static hand-off is read only in onCreate, and this class never clears it.
	 */
	public static StockItem pendingStock;
	public Typeface lightTypeface;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(getResources().getColor(R.color.statusBarColor));
		final Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

		setContentView(R.layout.item_details);

		Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		// retrieve a reference to the title view in the toolbar
		TextView toolbarTitle = (TextView) toolbar
				.findViewById(R.id.toolbar_title);

		toolbarTitle.setTypeface(lightTypeface);

		// set the toolbar as the activity's action bar
		setSupportActionBar(toolbar);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Without a pending stock no fragment is added and the activity closes, leaving the
		// toolbar title unset.
		if(pendingStock != null){
		toolbarTitle.setText(pendingStock.name);

		final StockDetailsFragment detailsFragment = new StockDetailsFragment();

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.container, detailsFragment);
		fragmentTransaction.commit();

		}else{

			finish();
		}
		
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();

		if (itemId == android.R.id.home) {
			finish();
			return true;
		}

		// Returning true marks the refresh item as handled, so it never reaches super.
		if (itemId == R.id.action_refresh) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
