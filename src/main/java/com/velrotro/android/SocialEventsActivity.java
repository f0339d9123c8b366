/*
 * Shows the Social screen. It builds a GoogleApiClient with the App Invite API and asks for any
 * pending invitation, whose result goes to InviteEventHandler; then it sets up a pager and tab
 * strip and records a screen view with the application's analytics tracker. A failed client
 * connection comes back to onConnectionFailed, and pressing up finishes the activity.
 */
package com.velrotro.android;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.Objects;

import pager.PageTransformer;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import widget.SlidingTabLayout;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.appinvite.AppInvite;

public class SocialEventsActivity extends AppCompatActivity
	implements GoogleApiClient.OnConnectionFailedListener{
	
	
	
	public ActionBar actionBar;
	public SharedTabPagerAdapter pagerAdapter;
	public ViewPager vpPager;
	public SlidingTabLayout tabStrip=null;
	public static final int initialTab = 0;
		
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
		
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
		// enableAutoManage ties the client's connect and disconnect to this activity's lifecycle,
		// and passing this as the listener sends unresolved connection failures to
		// onConnectionFailed.
		builder.enableAutoManage(this, this);
		builder.addApi(AppInvite.API);
		GoogleApiClient googleApiClient = builder.build();
		
		// The false argument stops the invitation's deep link from launching by itself; the result
		// is left to InviteEventHandler, and the request is made before the layout is even set.
		AppInvite.AppInviteApi.getInvitation(googleApiClient, this, false).setResultCallback(new InviteEventHandler(this, 11));
        
		 setContentView(R.layout.my_transactions);
		 final Toolbar toolbar = (Toolbar) findViewById(R.id.the_toolbar);
         setSupportActionBar(toolbar);

		actionBar=getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Social");



		// The adapter gets the integer 18 here, where SavingsActivity passes 17, and the same
		// adapter class serves both screens.
		pagerAdapter=new SharedTabPagerAdapter(this, getSupportFragmentManager(), 18);
		vpPager=(ViewPager)findViewById(R.id.vpPager);
		vpPager.setAdapter(pagerAdapter);
		
		
		tabStrip=(SlidingTabLayout)findViewById(R.id.ustwo_sliding_tabs);
		// This screen inflates its strip tabs from custom_tab_view_social, while the text view id
		// is still android.R.id.text1.
		tabStrip.tabViewLayoutId = R.layout.custom_tab_view_social;
		tabStrip.tabViewTextViewId = android.R.id.text1;
		tabStrip.addTab(0, "Properties");
		tabStrip.addTab(1, "Office");
		tabStrip.addTab(2, "Land");
		tabStrip.setSelectedIndicatorColors(getResources().getColor(R.color.grey_50));
		tabStrip.setDistributeEvenly(true);
		tabStrip.setViewPager(vpPager);
		//tab managed event
		tabStrip.setOnPageChangeListener(new SharedTabPageChangeListener(15, this));
        
		for(int i=0 ; i < pagerAdapter.getCount() ; i++){
		}
		
		vpPager.setPageTransformer(true, new PageTransformer());
		//record analytics
		
        MyApplication app = ((MyApplication) getApplication());
        // The tracker comes from the application object, so the cast requires MyApplication to be
        // the app's application class.
        Tracker tracker = app.getTracker();
        tracker.setScreenName("Social Screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	
	/**
	 * Manage action bar calback
	 * 
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){

			case android.R.id.home:
				finish();
				return true;
		}
		// Items other than home return false here and are not passed on to the superclass.
		return false;
	}
	
	
	@Override
    public final void onConnectionFailed(ConnectionResult result) {
		// The string from Objects.toString is neither kept nor shown.
		Objects.toString(result);
		
	}

}
