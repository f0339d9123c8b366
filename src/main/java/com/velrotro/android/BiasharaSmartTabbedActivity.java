/*
 * Shows pages from a SharedTabPagerAdapter in a ViewPager with a sliding tab strip, under a flat
 * toolbar with a white title. Each run of onCreate also reports a screen view to the application's
 * analytics tracker. The tab titles set in onCreate are shown as given.
 */
package com.velrotro.android;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import widget.SlidingTabLayout;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import pager.PageTransformer;

/**
 * Product tabs backed by SharedTabPagerAdapter in mode 1.
 */
public class BiasharaSmartTabbedActivity extends AppCompatActivity
{
    /**
     * Static, so its contents outlive any one instance of the activity; nothing in this class
     * reads or writes it.
     */
    public static ArrayList cachedItems = new ArrayList();
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public ActionBar actionBar;
    public SharedTabPagerAdapter   adapter;

    public BiasharaSmartTabbedActivity()
    {
        tabLayout = null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_primary));
        setContentView(R.layout.activity_biashara_smart_tabbed);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setElevation(0);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>Products</font>"));
        adapter = new SharedTabPagerAdapter(this, getSupportFragmentManager(), 1);
        viewPager = (ViewPager)findViewById(R.id.content_pane);
        viewPager.setAdapter(adapter);
        tabLayout = (SlidingTabLayout)findViewById(R.id.sliding_tabs);
        tabLayout.tabViewLayoutId = R.layout.tab_biashara_smart_tabbed;
        tabLayout.tabViewTextViewId = android.R.id.text1;
        // These three titles stay as given, because nothing in this class overwrites the tab text
        // afterwards.
        tabLayout.addTab(0, "Properties");
        tabLayout.addTab(1, "Office");
        tabLayout.addTab(2, "Land");
        tabLayout.setSelectedIndicatorColors(new int[] {
            getResources().getColor(R.color.tab_indicator_property)
        });
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new SharedTabPageChangeListener(0, this));
        for(int i = 0; i < adapter.getCount(); i++) { }
        // true asks for reverse drawing order, so pages are drawn from last to first while
        // PageTransformer moves them.
        viewPager.setPageTransformer(true, new PageTransformer());
        // report the screen view to analytics
        Tracker tracker = ((MyApplication)getApplication()).getTracker();
        tracker.setScreenName("Biashara Smart Screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
        }
        // Items other than home return false without calling super, so the base class never
        // handles them here.
        return false;
    }
}
