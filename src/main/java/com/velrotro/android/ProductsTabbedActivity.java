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

import pager.PageTransformer;
import widget.SlidingTabLayout;

/**
 * The products of one banking segment, opened from the products screen's cards
 * (ProductClickListener): the opener sets tabMode (1 personal, 2 business) and title first. Each
 * category is a tab (SharedTabPagerAdapter type 16) listing its products (ProductDetailFragment); the
 * segment's own code is the category its products are fetched under.
 */
public class ProductsTabbedActivity extends AppCompatActivity {
    public static int tabMode = 1;
    public static String title = "";

    public final ArrayList categories = new ArrayList();
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public ActionBar actionBar;
    public SharedTabPagerAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorAccent));
        setContentView(R.layout.activity_biashara_smart_tabbed);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setElevation(0);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>" + title + "</font>"));
        categories.clear();
        categories.add(new ProductCategory(tabMode, title));
        adapter = new SharedTabPagerAdapter(this, getSupportFragmentManager(), 16);
        viewPager = (ViewPager) findViewById(R.id.content_pane);
        viewPager.setAdapter(adapter);
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.tabViewLayoutId = R.layout.tab_biashara_smart_tabbed;
        tabLayout.tabViewTextViewId = android.R.id.text1;
        for (int i = 0; i < categories.size(); i++) {
            tabLayout.addTab(i, ((ProductCategory) categories.get(i)).label);
        }
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new SharedTabPageChangeListener(14, this));
        viewPager.setPageTransformer(true, new PageTransformer());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
