package com.velrotro.android.GoalSavings;

import ThemeUtils.ColorResolver;
import ThemeUtils.ThemeHolder;

import app.talteno.GoalStatementFragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.P_2;
import androidx.fragment.app.a_2;

import com.google.android.gms.internal.measurement.P1_2;

import com.velrotro.android.R;

import app.view.ActivityNavigator;
import app.view.ActionBarDelegate;
import app.view.ActivityHost;

/**
 * Hosts GoalStatementFragment under the "STATEMENT" title.
 */
public class GoalStatementActivity extends ActivityHost {

	public ActionBarDelegate actionBar;

	public GoalStatementFragment goalStatementFragment;
	
	
	@Override
	public final void onCreate(Bundle substance) {
		super.onCreate(substance);


		// Integer.MIN_VALUE is the window flag for drawing system bar backgrounds, which the
		// status bar colour on the next line depends on.
		getWindow().addFlags(Integer.MIN_VALUE);
		// reads the holder's static state so the class is loaded before colours are resolved
		Object lock = ThemeHolder.lock;
		getWindow().setStatusBarColor(ColorResolver.getColor(this, 2131101032));

		setContentView(2131558459);


		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
		TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.mytext);
		toolbarTitle.setTypeface(tf);
		toolbarTitle.setTextColor(getResources().getColor(2131101029));
    toolbar.setBackgroundResource(android.R.color.white);
		// The toolbar becomes the action bar here; getSupportActionBar returns null if this step
		// is moved after it.
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		P1_2.a1(this,actionBar, toolbar, 2131101029);

		toolbarTitle.setText("STATEMENT");


        // The fragment gets an empty bundle, so it carries no statement arguments from this
        // activity.
        goalStatementFragment  = new GoalStatementFragment();
		goalStatementFragment.i0(new Bundle());
		P_2 fragmentManager = H.v();
		a_2 ft = ActivityNavigator.beginTransaction(fragmentManager,fragmentManager);
		ft.i(R.id.container, goalStatementFragment);
		ft.e(false);

		
	}


	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow only finishes this activity.
			case android.R.id.home: // Press Back Icon
				this.finish();
				return true;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

}
