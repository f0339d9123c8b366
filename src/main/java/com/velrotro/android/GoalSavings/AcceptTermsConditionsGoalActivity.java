/*
 * Shows a GoalTermsFragment inside the shared card-management layout. onCreate colours the status
 * bar, inflates the layout and styles the toolbar title. It then installs the toolbar as the
 * action bar with an up arrow and swaps the fragment into the container. The up arrow ends the
 * activity through onOptionsItemSelected. The toolbar is set to GONE here, though all of its setup
 * still runs.
 */
package com.velrotro.android.GoalSavings;



import android.view.WindowManager;
import app.talteno.GoalTermsFragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.internal.measurement.AppUtils;

import com.velrotro.android.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class AcceptTermsConditionsGoalActivity extends AppCompatActivity {
	public ActionBar actionBar;
	public GoalTermsFragment termsFragment;
	
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	// Without the flag for drawing system bar backgrounds, the
	// status bar colour set next has no effect.
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));

		// The layout must be inflated before the toolbar lookups below, or they return null.
		setContentView(R.layout.activity_card_management);

		Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
		toolbar.setVisibility(View.GONE);
		TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.mytext);
		toolbarTitle.setTypeface(lightTypeface);
		toolbarTitle.setTextColor(getResources().getColor(R.color.onboarding_brand));
    toolbar.setBackgroundResource(android.R.color.white);
		// Installing the toolbar first is what lets getSupportActionBar return an action bar built
		// on it for the up-arrow setting.
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);

		AppUtils.setUpArrowColor(this,actionBar, toolbar, R.color.onboarding_brand);

		toolbarTitle.setText("EDIT GOAL ACCOUNT");

    termsFragment  = new GoalTermsFragment();
		termsFragment.setArguments(new Bundle());
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction ft = fragmentManager.beginTransaction();
		// The commit is asynchronous, so the fragment attaches after onCreate returns. On
		// recreation, a new fragment replaces the one the manager restored.
		ft.replace(R.id.container,termsFragment);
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
