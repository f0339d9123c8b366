/*
 * Shows an OpenTalteNoFragment in the shared card-management layout, titled open or renew.
 * onCreate colours the status bar, inflates the layout, styles the toolbar and installs it as the
 * action bar with an up arrow. It then picks the title from TalteNoFragment.goalAction and places
 * the fragment in the container. The static goalAction is read once here, so it must be set before
 * this activity is created for the title to match; a later change does not update the title.
 */
package com.velrotro.android.GoalSavings;


import android.view.WindowManager;
import app.talteno.TalteNoFragment;
import app.talteno.OpenTalteNoFragment;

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
 * Hosts OpenTalteNoFragment for both opening and renewing a goal account.
 */
public class OpenTalteNoActivity extends AppCompatActivity {
	public ActionBar actionBar;
	public OpenTalteNoFragment openGoalFragment;
	
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	// The status bar colour needs the flag for drawing system bar backgrounds.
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
		// getSupportActionBar is called after setSupportActionBar, so it returns the
		// toolbar-backed bar that the following calls use.
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		AppUtils.setUpArrowColor(this,actionBar, toolbar, R.color.onboarding_brand);

		// The title depends on static state left by TalteNoFragment: 1 means open, and any
		// other value, including an unset 0, shows renew.
		if (TalteNoFragment.goalAction == 1) {
			toolbarTitle.setText("OPEN GOAL ACCOUNT");
		}else {
			toolbarTitle.setText("RENEW GOAL ACCOUNT");
		}
        openGoalFragment  = new OpenTalteNoFragment();
		 openGoalFragment.setArguments(new Bundle());
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.container, openGoalFragment);
		// The transaction runs asynchronously after commit. Each onCreate, including after
		// recreation, replaces the container content with a new fragment and empty arguments.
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

		// Items other than home go to the superclass, whose result is returned unchanged.
		return super.onOptionsItemSelected(item);
	}

}
