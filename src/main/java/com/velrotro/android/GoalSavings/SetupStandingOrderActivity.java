/*
 * Shows a StandingOrderFragment under the SETUP STANDING ORDER title inside the shared
 * card-management layout. onCreate sets the status bar colour, inflates the layout and styles the
 * toolbar title with a light font and brand colour. It then makes the toolbar the action bar with
 * an up arrow and commits the fragment into the container. The up arrow finishes the activity.
 */
package com.velrotro.android.GoalSavings;


import android.view.WindowManager;
import app.talteno.StandingOrderFragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.internal.measurement.AppUtils;

import com.velrotro.android.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class SetupStandingOrderActivity extends AppCompatActivity {
		public ActionBar actionBar;
		public StandingOrderFragment standingOrderFragment;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	// Without the flag for drawing system bar backgrounds the
	// status bar colour is not applied.
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));

		// Inflation has to precede the toolbar lookups, which return null from a view tree that
		// does not exist yet.
		setContentView(R.layout.activity_card_management);


		// The font is loaded from assets on every onCreate; a missing font file makes
		// createFromAsset throw and the screen fails to open.
		Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
		TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.mytext);
		toolbarTitle.setTypeface(lightTypeface);
		toolbarTitle.setTextColor(getResources().getColor(R.color.onboarding_brand));
    toolbar.setBackgroundResource(android.R.color.white);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		AppUtils.setUpArrowColor(this,actionBar, toolbar, R.color.onboarding_brand);

		toolbarTitle.setText("SETUP STANDING ORDER");

        standingOrderFragment  = new StandingOrderFragment();
		standingOrderFragment.setArguments(new Bundle());
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.container, standingOrderFragment);
		// The commit is applied later on the main thread, so the fragment's views are not ready
		// until after onCreate returns.
		ft.commit();





	}
	



	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// handle arrow click here
		switch (item.getItemId()) {
			case android.R.id.home: // Press Back Icon
				this.finish();
				return true;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

}
