package com.velrotro.android.Paps;

import colors.ColorResolver;
import colors.ThemeHolder;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.P_2;
import androidx.fragment.app.a_2;

import com.google.android.gms.internal.measurement.P1_2;
import com.velrotro.android.R;

import app.view.ActivityNavigator;
import app.view.ActionBarDelegate;
import app.view.ActivityHost;

import app.syvodex.ui.CountriesFragment;

/**
 * Hosts a CountriesFragment in content_frame under a white toolbar that is also titled
 * "TRANSFERS".
 */
public class PapsHomeActivity extends ActivityHost
{
	public CountriesFragment contentFragment;
	public ActionBarDelegate actionBar;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// Ensures ThemeHolder is initialised before the colour lookup
		Object themeState = ThemeHolder.state;
		// The status bar colour is set before setContentView, so it applies from the first frame.
		getWindow().setStatusBarColor(ColorResolver.getColor(this, R.color.bg_message_invert));
		setContentView(R.layout.a_square_layout);
		
		Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/Roboto-Light.ttf");
		
		Toolbar toolbar = findViewById(R.id.toolbar);
		TextView tv = toolbar.findViewById(R.id.toolbar_title); 
		tv.setTypeface(custom_font);
        tv.setTextColor(getResources().getColor(R.color.bg_toolbar_invert));
		toolbar.setBackgroundResource(android.R.color.white);

		setSupportActionBar(toolbar);
		
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);		
		P1_2.a1(this, actionBar, toolbar, R.color.bg_toolbar_invert);
		tv.setText("TRANSFERS");

		contentFragment = new CountriesFragment();
		// The fragment always gets an empty arguments bundle, so anything it reads from it will be
		// absent.
		Bundle arguments = new Bundle();
		contentFragment.setArguments(arguments);

		P_2 fragManager = H.v();
		a_2 ft = ActivityNavigator.beginTransaction(fragManager, fragManager);
		// content_frame comes from a_square_layout, so this must follow setContentView.
		ft.i(R.id.content_frame, contentFragment);
		ft.e(false);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) 
	{
		// The up arrow finishes the activity; every other item goes to the superclass.
		switch(item.getItemId()) 
		{
			case android.R.id.home:
			{
				finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
