package com.velrotro.android.GoalSavings;

import ThemeUtils.ColorResolver;
import ThemeUtils.ThemeHolder;

import app.talteno.EditTalteNoFragment;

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
 * Hosts EditTalteNoFragment under the "AMEND GOAL ACCOUNT" title.
 */
public class EditTalteNoActivity extends ActivityHost {
		public ActionBarDelegate actionBar;
		public EditTalteNoFragment editGoalFragment;
		
		
	@Override
	public final void onCreate(Bundle substance) {
		super.onCreate(substance);


	// Integer.MIN_VALUE is the window flag for drawing system bar backgrounds; the status bar
	// colour below needs it set first.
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
		// The toolbar must be the support action bar before getSupportActionBar is read; otherwise
		// actionBar is null on the next line.
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		P1_2.a1(this,actionBar, toolbar, 2131101029);

		toolbarTitle.setText("AMEND GOAL ACCOUNT");

		
        // A new fragment replaces the container's content on every onCreate, including after
        // recreation.
        editGoalFragment  = new EditTalteNoFragment();
		editGoalFragment.i0(new Bundle());
		P_2 fragmentManager = H.v();
		a_2 ft = ActivityNavigator.beginTransaction(fragmentManager,fragmentManager);
		ft.i(R.id.container,editGoalFragment);
		ft.e(false);

		
		
		
	    
	}

	
	


	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow just finishes this activity.
			case android.R.id.home: // Press Back Icon
				this.finish();
				return true;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

}
