/*
 * Shows a GoalFlowState fragment in the shared card-management layout, titled withdraw or
 * terminate. onCreate colours the status bar, inflates the layout, styles the toolbar and installs
 * it as the action bar with an up arrow. It then chooses the title from GoalFlowState.mode and
 * commits the fragment into the container. The title view is kept in a static field, so it stays
 * reachable from outside this instance.
 */
package com.velrotro.android.GoalSavings;


import android.view.WindowManager;
import app.talteno.GoalFlowState;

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

public class WithdrawGoalActivity extends AppCompatActivity {
		public ActionBar actionBar;
		public GoalFlowState withdrawGoalFragment;
		/**
		 * This field is static, so all instances share one reference; each onCreate overwrites it
		 * with the current title view.
		 */
		public static TextView toolbarTitle;
		
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	// The status bar colour depends on the flag for drawing system bar backgrounds.
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));

		setContentView(R.layout.activity_card_management);



		Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
		toolbarTitle = (TextView) toolbar.findViewById(R.id.mytext);
		toolbarTitle.setTypeface(lightFont);
		toolbarTitle.setTextColor(getResources().getColor(R.color.onboarding_brand));
    toolbar.setBackgroundResource(android.R.color.white);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		AppUtils.setUpArrowColor(this,actionBar, toolbar, R.color.onboarding_brand);

		// The static mode is read once here: 2 shows WITHDRAW and any other value shows TERMINATE.
		if (GoalFlowState.mode == 2) {
			toolbarTitle.setText("WITHDRAW");
		}else {
			toolbarTitle.setText("TERMINATE");
		}

        // GoalFlowState is used as a fragment here and placed in the container; commit attaches it
        // asynchronously after onCreate returns.
        withdrawGoalFragment  = new GoalFlowState();
		withdrawGoalFragment.setArguments(new Bundle());
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.container, withdrawGoalFragment);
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
