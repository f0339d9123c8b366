/*
 * Shows the QR scan screen, which has a white toolbar with a styled title and an up arrow, and
 * puts a QrScanFragment into the main container. Pressing up finishes the activity.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ScanActivity extends AppCompatActivity {

	public ActionBar actionBar;

	public QrScanFragment scanFragment;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyApplication app = ((MyApplication) getApplication());
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// The window flag set just before this is what lets the status bar colour take effect.
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.gold_fb_bottom));

		setContentView(R.layout.news_activity);

		// The font is loaded on each onCreate and used only for the title.
		Typeface robotoLightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

		final Toolbar toolbar=(Toolbar) findViewById(R.id.the_toolbar);
		toolbar.setBackgroundResource(android.R.color.white);

		//set font for activity title
		TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		mTitle.setTypeface(robotoLightTypeface);
		mTitle.setTextColor(getResources().getColor(R.color.view_tint));
		mTitle.setText("SCAN QR");
		// The title view is styled before the toolbar becomes the action bar, and
		// getSupportActionBar is only called afterwards, so it returns this toolbar's bar.
		setSupportActionBar(toolbar);

		actionBar=getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, actionBar, toolbar,R.color.view_tint);
		//create /instantiate scan fragment
		scanFragment=new QrScanFragment();

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.main_container, scanFragment);
		// commit only schedules the transaction, so the fragment is attached after onCreate has
		// returned.
		transaction.commit();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case android.R.id.home:

				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
