/*
 * Shows an EditTalteNoFragment in the shared card-management layout. onCreate sets the status bar
 * colour, inflates the layout and gives the toolbar title a light font and brand colour on a white
 * background. It then makes the toolbar the action bar with an up arrow and places the fragment in
 * the container. Pressing the up arrow finishes the activity.
 */
package com.velrotro.android.GoalSavings;


import android.view.WindowManager;
import app.talteno.EditTalteNoFragment;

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
 * Hosts EditTalteNoFragment under the "AMEND GOAL ACCOUNT" title.
 */
public class EditTalteNoActivity extends AppCompatActivity {
		public ActionBar actionBar;
		public EditTalteNoFragment editGoalFragment;
		
		
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	// The status bar colour below needs the flag for drawing system bar backgrounds set first.
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));
		setContentView(R.layout.activity_card_management);
		// createFromAsset throws if the font file is absent from the assets, and it builds a new
		// Typeface on every onCreate.
		Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
		TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.mytext);
		toolbarTitle.setTypeface(lightFont);
		toolbarTitle.setTextColor(getResources().getColor(R.color.onboarding_brand));
    toolbar.setBackgroundResource(android.R.color.white);
		setSupportActionBar(toolbar);
		// This is read back only after setSupportActionBar, so it wraps this toolbar; the up-arrow
		// calls that follow depend on it not being null.
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		AppUtils.setUpArrowColor(this,actionBar, toolbar, R.color.onboarding_brand);

		toolbarTitle.setText("AMEND GOAL ACCOUNT");

		
        editGoalFragment  = new EditTalteNoFragment();
		editGoalFragment.setArguments(new Bundle());
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// replace clears whatever fragment the container holds. onCreate runs again when the
		// activity is recreated, so each run adds a fresh fragment with empty arguments.
		ft.replace(R.id.container,editGoalFragment);
		ft.commit();

		
		
		
	    
	}

	
	


	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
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
