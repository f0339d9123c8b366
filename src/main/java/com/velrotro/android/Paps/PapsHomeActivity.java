/*
 * Hosts a CountriesFragment in content_frame beneath a white toolbar whose title reads
 * "TRANSFERS". The status bar is coloured first. The toolbar is then styled and installed as the
 * action bar with an up arrow, and a fragment transaction adds the content. Tapping the up arrow
 * finishes the activity.
 */
package com.velrotro.android.Paps;


import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.syvodex.ui.CountriesFragment;
import androidx.core.content.ContextCompat;

public class PapsHomeActivity extends AppCompatActivity
{
	public CountriesFragment contentFragment;
	public ActionBar actionBar;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_message_invert));
		setContentView(R.layout.a_square_layout);
		
		Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/Roboto-Light.ttf");
		
		Toolbar toolbar = findViewById(R.id.toolbar);
		TextView tv = toolbar.findViewById(R.id.toolbar_title); 
		tv.setTypeface(custom_font);
        tv.setTextColor(getResources().getColor(R.color.bg_toolbar_invert));
		toolbar.setBackgroundResource(android.R.color.white);

		setSupportActionBar(toolbar);
		
		// Read after setSupportActionBar, so this is the toolbar-backed action bar that receives
		// the up-arrow setting.
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);		
		AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.bg_toolbar_invert);
		tv.setText("TRANSFERS");

		contentFragment = new CountriesFragment();
		Bundle arguments = new Bundle();
		// Arguments are an empty Bundle; the fragment receives no values from this activity.
		contentFragment.setArguments(arguments);

		FragmentManager fragManager = getSupportFragmentManager();
		FragmentTransaction ft = fragManager.beginTransaction();
		// Unconditional: when the activity is recreated, the restored fragment in content_frame is
		// swapped for a fresh CountriesFragment.
		ft.replace(R.id.content_frame, contentFragment);
		ft.commit();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) 
	{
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
