/*
 * Shows a TalteNoFragment in the shared card-management layout under a white toolbar. onCreate
 * first colours the status bar and inflates the layout. It then styles the title, installs the
 * toolbar as the action bar with an up arrow, and commits the fragment into the container. The up
 * arrow closes the activity. TalteNoFragment is also the class whose static goalAction
 * OpenTalteNoActivity reads for its title.
 */
package com.velrotro.android.GoalSavings;


import android.view.WindowManager;
import app.talteno.TalteNoFragment;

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

/**
 * Hosts TalteNoFragment under the "MY GOAL ACCOUNT" title.
 */
public class TalteNoManagementActivity extends AppCompatActivity {

	public ActionBar actionBar;

	public TalteNoFragment goalManagementFragment;
	
	
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Without the flag for drawing system bar backgrounds,
		// setStatusBarColor is ignored.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));

		setContentView(R.layout.activity_card_management);


		Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
		TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.mytext);
		toolbarTitle.setTypeface(lightFont);
		toolbarTitle.setTextColor(getResources().getColor(R.color.onboarding_brand));
    toolbar.setBackgroundResource(android.R.color.white);
		setSupportActionBar(toolbar);
		// This is only valid after setSupportActionBar; the following setDisplayHomeAsUpEnabled
		// call needs this action bar to be non-null.
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		AppUtils.setUpArrowColor(this,actionBar, toolbar, R.color.onboarding_brand);

		toolbarTitle.setText("MY GOAL ACCOUNT");

        goalManagementFragment  = new TalteNoFragment();
		goalManagementFragment.setArguments(new Bundle());
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.container,goalManagementFragment);
		// replace drops any fragment already in the container. Because this runs on every
		// onCreate, recreation swaps in a fresh fragment with empty arguments.
		ft.commit();

		
		
		
	    
	}

	
	


	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// handle arrow click here
		switch (item.getItemId()) {
			case android.R.id.home: // Press Back Icon
				this.finish();
				// Returning true marks the home item as handled, so the superclass call below is
				// skipped.
				return true;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

}
