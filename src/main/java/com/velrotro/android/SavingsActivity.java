/*
 * Builds the savings screen, which has a white toolbar with an up arrow, a swipeable pager fed by
 * SharedTabPagerAdapter, a sliding tab strip bound to that pager, and a row of three clickable tab
 * layouts whose look selectTab switches. onCreate fills tabEntries first, then binds views,
 * attaches the adapter and the strip, and only then dresses each strip tab with a label and icon
 * taken from tabEntries by position. Clicks on the three layouts and page changes on both the
 * strip and the pager go to listener objects that are handed this activity, whose view fields are
 * public.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import pager.PageTransformer;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import widget.SlidingTabLayout;
import androidx.core.content.ContextCompat;

public class SavingsActivity extends AppCompatActivity {
	public SlidingTabLayout tabStrip=null;
	public Typeface robotoLightTypeface;
	public Typeface montserratTypeface;
	public SharedTabPagerAdapter pagerAdapter;
	public ViewPager vpPager;
	public ActionBar actionBar;
	/**
	 * The order of the adds decides which strip tab gets which label and icon: position 0 takes
	 * the first entry, position 1 the second.
	 */
	public final ArrayList<TabEntry> tabEntries=new ArrayList<TabEntry>();
	public LinearLayout tab1;
	public LinearLayout tab2;
	public LinearLayout tab3;
	public TextView tab1Text;
	public TextView tab2Text;
	public TextView tab3Text;
	public TextView tab1hintText;
	public TextView tab3hintText;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStatusBarColor only has an effect while this window flag is set, so the flag goes
		// first.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));

		// Each font is loaded once per onCreate and kept in a field, then reused for the toolbar
		// title and for every tab label in the loop below.
		robotoLightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		montserratTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");

		MyApplication app = ((MyApplication) getApplication());
		setContentView(R.layout.activity_main_two);

		final Toolbar toolbar=(Toolbar) findViewById(R.id.the_toolbar);
		toolbar.setBackgroundResource(android.R.color.white);


		TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		mTitle.setTextColor(getResources().getColor(R.color.view_tint));
		mTitle.setTypeface(robotoLightTypeface);
		mTitle.setText("SAVINGS");

		// This must run before getSupportActionBar, so that the returned bar is this toolbar and
		// the up-arrow setting below applies to it.
		setSupportActionBar(toolbar);

		actionBar=getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);


		com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, actionBar, toolbar,R.color.view_tint);


		// Only two entries exist, so the loop below needs pagerAdapter.getCount() to be at most 2;
		// a third page would make tabEntries.get(2) throw IndexOutOfBoundsException.
		tabEntries.add(new TabEntry(2, R.drawable.smshuti_icon, R.drawable.smshuti_icon_active, "BORROW"));
		
		tabEntries.add(new TabEntry(3, R.drawable.wekeza_icon, R.drawable.wekeza_icon_active, "SAVE"));

		// The field tab2 holds the view with id tab1, and tab1 holds id tab2; selectTab and the
		// click listeners go by field name, so selectTab(0) gives the R.id.tab1 view the
		// selected_tab_right background.
		tab2=(LinearLayout)findViewById(R.id.tab1);
		tab1=(LinearLayout)findViewById(R.id.tab2);
		tab3=(LinearLayout)findViewById(R.id.tab3);

		tab1hintText=(TextView)findViewById(R.id.tab1_hint_txt);
		tab3hintText=(TextView)findViewById(R.id.tab3_hint_txt);
		tab1Text=(TextView)findViewById(R.id.tab1_txt);
		tab2Text=(TextView)findViewById(R.id.tab2_txt);
		tab3Text=(TextView)findViewById(R.id.tab3_txt);

		pagerAdapter=new SharedTabPagerAdapter(this, getSupportFragmentManager(), 17);
		vpPager=(ViewPager)findViewById(R.id.vpPager);
		vpPager.setAdapter(pagerAdapter);

		tabStrip=(SlidingTabLayout)findViewById(R.id.ustwo_sliding_tabs);
		// The loop below casts each tab view's root to RelativeLayout and looks up
		// android.R.id.text1 and R.id.ani_progress_bar inside it, so custom_tab_view must provide
		// all three.
		tabStrip.tabViewLayoutId = R.layout.custom_tab_view;
		tabStrip.tabViewTextViewId = android.R.id.text1;
		tabStrip.addTab(0, "Properties");
		tabStrip.addTab(1, "Office");
		tabStrip.addTab(2, "Land");
		tabStrip.setSelectedIndicatorColors(getResources().getColor(R.color.account_summary));
		tabStrip.setDistributeEvenly(true);
		tabStrip.setViewPager(vpPager);
		
		
		tabStrip.setOnPageChangeListener(new SavingsPageChangeListener(this, 0));
		
		
		for(int i=0 ; i < pagerAdapter.getCount() ; i++){
			String title = tabEntries.get(i).label;
			// The strip's first child holds one view per tab in page order, so child i is the tab
			// for page i.
			RelativeLayout tabView = (RelativeLayout) ((ViewGroup)tabStrip.getChildAt(0)).getChildAt(i);
			TextView tv = (TextView) tabView.findViewById(android.R.id.text1);
			ImageView iv = (ImageView) tabView.findViewById(R.id.ani_progress_bar);
			
			
			tv.setOnTouchListener(new TabTouchListener(tabView, 7));

			tv.setText(title);
			iv.setImageResource(tabEntries.get(i).icon);
			
			tv.setTypeface(robotoLightTypeface);
			tv.setLetterSpacing(0.1f);

		}
		
		// Moving to page 1 and then back to page 0 makes the page-change listener registered above
		// see both changes, and the pager ends on page 0.
		vpPager.setCurrentItem(1);
		vpPager.setCurrentItem(0);
		
		// Passing true draws the pages in reverse order while the transformer animates them.
		vpPager.setPageTransformer(true, new PageTransformer());

		//---tab manager --//
		tab2.setOnClickListener( new SavingsTabClickListener(this, 0));
		tab3.setOnClickListener( new SavingsTabClickListener(this, 1));
		tab1.setOnClickListener( new SavingsTabClickListener(this, 2));
		// This listener is added after the two setCurrentItem calls, so it does not see those
		// first moves.
		vpPager.addOnPageChangeListener(new SavingsPageChangeListener(this, 1));
		
		int defaultTab=0;
		selectTab(defaultTab);
		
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

	/**
	 * Each of indexes 0, 1 and 2 restyles all three layouts and all three labels; any other index
	 * changes nothing, and index 1 leaves both hint views as they were. For example, selectTab(2)
	 * gives tab1 the selected_tab_left_column background, turns tab3Text white, shows tab1hintText
	 * and hides tab3hintText.
	 */
	public final void selectTab(int index){

		if(index==0){
			tab2.setBackgroundResource(R.drawable.selected_tab_right);
			tab3.setBackgroundResource(R.drawable.notselected_tab_center);
			tab1.setBackgroundResource(R.drawable.notselected_tab_left);
			tab1Text.setTextColor(getResources().getColor(android.R.color.white));
			tab2Text.setTextColor(getResources().getColor(R.color.grey_gradient2));
			tab3Text.setTextColor(getResources().getColor(R.color.grey_gradient2));
			tab1hintText.setVisibility(View.GONE);
			tab3hintText.setVisibility(View.VISIBLE);

		}else if(index==1){
			tab2.setBackgroundResource(R.drawable.selected_tab_right_column);
			tab3.setBackgroundResource(R.drawable.notselected_tab_center_column);
			tab1.setBackgroundResource(R.drawable.notselected_tab_left);
			tab1Text.setTextColor(getResources().getColor(R.color.grey_gradient2));
			tab2Text.setTextColor(getResources().getColor(android.R.color.white));
			tab3Text.setTextColor(getResources().getColor(R.color.grey_gradient2));

		}else if(index==2){
			tab2.setBackgroundResource(R.drawable.selected_tab_right_column);
			tab3.setBackgroundResource(R.drawable.notselected_tab_center);
			tab1.setBackgroundResource(R.drawable.selected_tab_left_column);
			tab1Text.setTextColor(getResources().getColor(R.color.grey_gradient2));
			tab2Text.setTextColor(getResources().getColor(R.color.grey_gradient2));
			tab3Text.setTextColor(getResources().getColor(android.R.color.white));
			tab1hintText.setVisibility(View.VISIBLE);
			tab3hintText.setVisibility(View.GONE);
		}
	}

}
