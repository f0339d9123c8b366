/*
 * Opens the school fees payment screen titled "LIPA KARO", which has a white toolbar with an up
 * arrow and a PaymentPinFragment in the main container. It keeps the soft keyboard from opening by
 * itself when the screen appears, and pressing up finishes the activity.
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

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SchoolFeesActivity extends AppCompatActivity {
	
		public ActionBar actionBar;
		private ArrayList<RecordItem> mUIList=new ArrayList<RecordItem>();
		
		
		@Override
		public final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);


			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.gold_fb_bottom));

			setContentView(R.layout.news_activity);


			Typeface robotoLightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

			final Toolbar toolbar = (Toolbar) findViewById(R.id.the_toolbar);
			// The title is looked up inside the toolbar and styled before setSupportActionBar, and
			// the up arrow is only enabled once the toolbar is the action bar.
			TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
			mTitle.setTypeface(robotoLightTypeface);

			mTitle.setTextColor(getResources().getColor(R.color.view_tint));

			toolbar.setBackgroundResource(android.R.color.white);
			mTitle.setText("LIPA KARO");

			setSupportActionBar(toolbar);

			actionBar=getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);


			com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, actionBar, toolbar,R.color.view_tint);
			
			// Each creation builds a new fragment, and replace swaps out anything already in
			// main_container, including a fragment restored after recreation.
			PaymentPinFragment fragment=new PaymentPinFragment();
			
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.main_container, fragment);
			transaction.commit();

			
			// With ALWAYS_HIDDEN the keyboard stays closed when the window gains focus, even if
			// the fragment's first view can take text; the user has to tap a field to open it.
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			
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
