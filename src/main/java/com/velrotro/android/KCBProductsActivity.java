package com.velrotro.android;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import pager.PageTransformer;
import widget.SlidingTabLayout;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class KCBProductsActivity extends AppCompatActivity {

	public static final int DEFAULT_TAB = 0;

	public ActionBar actionBar;

	public ViewPager viewPager;

	public SharedTabPagerAdapter adapter;

	public SlidingTabLayout tabLayout = null;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// The window must draw system bar backgrounds for setStatusBarColor to take effect.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.black));

		setContentView(R.layout.navigation_drawer);
		MyApplication app = (MyApplication) getApplication();
		Toolbar toolbar = (Toolbar) findViewById(R.id.miniheader);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Products");
		viewPager = (ViewPager) this.findViewById(R.id.viewPager);
		adapter = new SharedTabPagerAdapter(this, getSupportFragmentManager(),3);
		viewPager.setAdapter(adapter);
		tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		// Tab layout ids, titles and colours are set before setViewPager attaches the pager to the
		// strip.
		tabLayout.tabViewLayoutId = R.layout.sliding_tab_title;
		tabLayout.tabViewTextViewId = android.R.id.text1;
		// Only tabs 0 and 1 get titles.
		tabLayout.addTab(0, "Apply Now");
		tabLayout.addTab(1, "Browse");
		tabLayout.setSelectedIndicatorColors(getResources().getColor(
				R.color.blue));
		tabLayout.setDistributeEvenly(true);
		tabLayout.setViewPager(viewPager);
		tabLayout.setOnPageChangeListener(new SharedTabPageChangeListener(5,this));

		for (int i = 0; i < adapter.getCount(); i++) {
		}
		// The transformer is attached after the adapter and the tabs are in place.
		viewPager.setPageTransformer(true, new PageTransformer());
		MyApplication application = (MyApplication) getApplication();
		Tracker tracker = application.getTracker();
		tracker.setScreenName("Videos Screen");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return false;
		}
	}


}
