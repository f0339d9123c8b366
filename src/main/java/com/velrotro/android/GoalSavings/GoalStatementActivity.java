/*
 * Displays a GoalStatementFragment under a STATEMENT title in the shared card-management layout.
 * The steps in onCreate run in a fixed order: status bar colour, layout inflation, toolbar
 * styling, installing the toolbar as the action bar, and finally the fragment transaction. The
 * home item closes the activity; any other menu item is left to the superclass.
 */
package com.velrotro.android.GoalSavings;


import android.view.WindowManager;
import app.talteno.GoalStatementFragment;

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

public class GoalStatementActivity extends AppCompatActivity {

	public ActionBar actionBar;

	public GoalStatementFragment goalStatementFragment;
	
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// The status bar colour on the next line depends on the flag for drawing system bar backgrounds.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));

		// This must come before the findViewById calls, which search this layout. Without it the
		// toolbar cast gets null and its first use throws.
		setContentView(R.layout.activity_card_management);


		Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
		TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.mytext);
		toolbarTitle.setTypeface(lightTypeface);
		toolbarTitle.setTextColor(getResources().getColor(R.color.onboarding_brand));
    toolbar.setBackgroundResource(android.R.color.white);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		// The up arrow shown here sends android.R.id.home to onOptionsItemSelected.
		actionBar.setDisplayHomeAsUpEnabled(true);
		AppUtils.setUpArrowColor(this,actionBar, toolbar, R.color.onboarding_brand);

		toolbarTitle.setText("STATEMENT");


        goalStatementFragment  = new GoalStatementFragment();
		goalStatementFragment.setArguments(new Bundle());
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.container, goalStatementFragment);
		// commit schedules the transaction rather than running it at once, so the fragment is not
		// yet attached when onCreate returns.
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
