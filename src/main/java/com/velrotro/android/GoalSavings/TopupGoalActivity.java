/*
 * Shows a TopUpGoalFragment under a TOP UP title in the shared card-management layout. onCreate
 * runs in a set order: status bar colour, layout inflation, toolbar title styling, the toolbar
 * installed as the action bar with an up arrow, then the fragment transaction. Tapping the up
 * arrow finishes the activity.
 */
package com.velrotro.android.GoalSavings;


import android.view.WindowManager;
import app.talteno.TopUpGoalFragment;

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

public class TopupGoalActivity extends AppCompatActivity {
		public ActionBar actionBar;
		public TopUpGoalFragment topupGoalFragment;
		
		
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// The flag for drawing system bar backgrounds, required for
		// setStatusBarColor to take effect.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));

		// The toolbar and title views are looked up in this layout, so it has to be set first.
		setContentView(R.layout.activity_card_management);


		Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
		TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.mytext);
		toolbarTitle.setTypeface(lightTypeface);
		toolbarTitle.setTextColor(getResources().getColor(R.color.onboarding_brand));
    toolbar.setBackgroundResource(android.R.color.white);
		setSupportActionBar(toolbar);
		// This is fetched after setSupportActionBar, so it is backed by this toolbar; the up-arrow
		// calls below use it.
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		AppUtils.setUpArrowColor(this,actionBar, toolbar, R.color.onboarding_brand);

		toolbarTitle.setText("TOP UP");

        topupGoalFragment  = new TopUpGoalFragment();
		topupGoalFragment.setArguments(new Bundle());
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.container, topupGoalFragment);
		// commit runs asynchronously, so the fragment is attached only after onCreate returns.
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

		// Any item but home is passed to the superclass.
		return super.onOptionsItemSelected(item);
	}

}
