/*
 * Hosts the Lipa Karo screen: a white toolbar, a ViewPager of pages from SharedTabPagerAdapter, a
 * SlidingTabLayout styled one tab at a time, and three clickable tab layouts whose colors mark the
 * active page. onCreate builds all of this in order, then picks the start page by whether
 * MyBillsFragment.filteredBillers has entries. Both Back and the up arrow return from page 2 to
 * previousPage rather than leaving the screen. LipaKaroPageListener and LipaKaroTabClickListener
 * receive this activity, and updateTabColors restyles the three tab layouts.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import pager.TabPageTransformer;
import widget.SlidingTabLayout;
import androidx.core.content.ContextCompat;

public class LipaKaroActivity extends AppCompatActivity {
    public static final int TAB_HOME = 0;
    public MyApplication app;
    public ActionBar actionBar;
    public SharedTabPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public Typeface lightFont;
    public Typeface montserratFont;
    /**
     * Read by onBackPressed and onOptionsItemSelected when page 2 is showing; it stays 0 unless it
     * is set from outside this class.
     */
    public int previousPage = 0;
    public LinearLayout firstTab;
    public LinearLayout secondTab;
    public LinearLayout thirdTab;
    /**
     * Null until onCreate finds it in the layout.
     */
    public SlidingTabLayout tabLayout = null;
    public LinearLayout tabMySchools;
    public TextView firstTabText;
    public TextView secondTabText;
    public TextView thirdTabText;
    public TextView titleText;

    /**
     * Maps a page position to its tab label. Any position other than 0 or 1, including a negative
     * one, gets "VOOMA BILL".
     */
    public static String getTabTitle(int position) {
        switch (position) {
            case 0: return "MY SCHOOLS";
            case 1: return "SCHOOLS";
            default: return "VOOMA BILL";
        }
    }

    @Override
    public final void onBackPressed() {
        // Page 2 acts as a sub-page, so Back moves to previousPage there instead of closing the
        // activity.
        if (this.viewPager.getCurrentItem() == 2) {
            this.viewPager.setCurrentItem(this.previousPage);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag must be set for setStatusBarColor two lines below to take effect.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Window window = this.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));
        this.setContentView(R.layout.activity_lipa_karo);
        // The fonts are loaded before the views that use them are looked up further down.
        this.lightFont = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf");
        this.montserratFont = Typeface.createFromAsset(this.getAssets(), "fonts/Montserrat-Regular.ttf");
        this.app = (MyApplication) this.getApplication();
        Toolbar toolbar = this.findViewById(R.id.activity_toolbar);
        this.titleText = toolbar.findViewById(R.id.activity_title_text);
        this.titleText.setTypeface(this.lightFont);
        this.titleText.setTextColor(this.getResources().getColor(R.color.onboarding_brand));
        toolbar.setBackgroundResource(android.R.color.white);
        this.titleText.setText("LIPA KARO");
        this.setSupportActionBar(toolbar);
        this.actionBar = this.getSupportActionBar();
        this.actionBar.setTitle("");
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        // Tints the up arrow with the brand color, which needs the action bar set up on the lines
        // above.
        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, this.actionBar, toolbar, R.color.onboarding_brand);
        RelativeLayout backButtonLayout = this.findViewById(R.id.back_button_layout);
        LinearLayout tabContainer = this.findViewById(R.id.tab_container);
        this.viewPager = this.findViewById(R.id.activity_view_pager);
        this.tabMySchools = this.findViewById(R.id.tab_my_schools);
        RelativeLayout firstRow = this.findViewById(R.id.activity_first_row);
        this.firstTab = this.findViewById(R.id.first_tab);
        this.secondTab = this.findViewById(R.id.second_tab);
        this.thirdTab = this.findViewById(R.id.third_tab);
        TextView amountTitle = this.findViewById(R.id.amount_title);
        TextView title = this.findViewById(R.id.activity_lipa_karo_text_view);
        this.firstTabText = this.findViewById(R.id.activity_first_tab_text);
        this.secondTabText = this.findViewById(R.id.activity_second_tab_text);
        this.thirdTabText = this.findViewById(R.id.selected_bank_text);
        this.firstTabText.setTypeface(this.montserratFont);
        this.secondTabText.setTypeface(this.montserratFont);
        this.thirdTabText.setTypeface(this.montserratFont);
        // The loop below styles as many tab views as this adapter's getCount returns.
        this.pagerAdapter = new SharedTabPagerAdapter(this, this.getSupportFragmentManager(), 4);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout = this.findViewById(R.id.tab_layout);
        this.tabLayout.tabViewLayoutId = R.layout.tab_lipa_karo;
        this.tabLayout.tabViewTextViewId = android.R.id.text1;
        this.tabLayout.setBackgroundResource(R.color.onboarding_brand);
        this.tabLayout.addTab(0, getTabTitle(0));
        this.getResources();
        this.tabLayout.setSelectedIndicatorColors(ContextCompat.getColor(this, android.R.color.transparent));
        this.tabLayout.setDistributeEvenly(true);
        this.tabLayout.setViewPager(this.viewPager);
        // Two LipaKaroPageListener instances get attached: this one on the tab layout with 1, and
        // one on the pager with 0 at the end of onCreate.
        this.tabLayout.setOnPageChangeListener(new LipaKaroPageListener(this, 1));
        // Styles each tab view in the strip. Position 0 gets bg_first_tab_3 and a hidden left
        // divider, and every later position gets bg_background and a visible left divider. The
        // right divider is hidden on all of them.
        for (int position = 0; position < this.pagerAdapter.getCount(); ++position) {
            String title_1 = getTabTitle(position);
            int background_res;
            int indicatorVisibility;
            if (position == 0) {
                background_res = R.drawable.bg_first_tab_3;
                indicatorVisibility = View.GONE;
            } else {
                background_res = R.drawable.bg_background;
                indicatorVisibility = View.VISIBLE;
            }
            // Assumes the tab layout's first child is the strip holding one RelativeLayout per
            // page. A child of another type throws ClassCastException, and a missing one gives
            // null and a NullPointerException on the next line.
            View item_view = ((RelativeLayout) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(position));
            TextView tab_title = item_view.findViewById(android.R.id.text1);
            View indicator_1 = item_view.findViewById(R.id.left_divider);
            View indicator_2 = item_view.findViewById(R.id.right_divider);
            TextView divider_1 = item_view.findViewById(R.id.divider_1);
            TextView divider_2 = item_view.findViewById(R.id.first_extra_text);
            divider_1.setBackgroundResource(android.R.color.white);
            divider_2.setBackgroundResource(android.R.color.white);
            item_view.setBackgroundResource(background_res);
            indicator_1.setVisibility(indicatorVisibility);
            indicator_2.setVisibility(View.GONE);
            // Each title gets its own TabTouchListener that holds that tab's view.
            tab_title.setOnTouchListener(new TabTouchListener(item_view, 3));
            tab_title.setText(title_1);
            tab_title.setTypeface(lightFont);
        }
        // With no filtered billers, the pager opens on page 1 with the colors for tab 1. Otherwise
        // it goes to page 1 and then to page 0, with the colors for tab 0.
        if (MyBillsFragment.filteredBillers.isEmpty()) {
            this.viewPager.setCurrentItem(1);
            this.updateTabColors(1);
        } else {
            this.viewPager.setCurrentItem(1);
            ViewPager view_pager = this.viewPager;
            boolean initialized = InitializeBillersActivity.initialized;
            view_pager.setCurrentItem(0);
            this.updateTabColors(0);
        }
        // Passing true draws the pages in reverse order, as ViewPager.setPageTransformer defines
        // it.
        this.viewPager.setPageTransformer(true, new TabPageTransformer());
        // The three tab layouts report clicks to LipaKaroTabClickListener with indexes 0, 1 and 2.
        this.firstTab.setOnClickListener(new LipaKaroTabClickListener(this, 0));
        this.secondTab.setOnClickListener(new LipaKaroTabClickListener(this, 1));
        this.thirdTab.setOnClickListener(new LipaKaroTabClickListener(this, 2));
        this.viewPager.addOnPageChangeListener(new LipaKaroPageListener(this, 0));
    }

    /**
     * The up arrow mirrors onBackPressed: from page 2 it goes to previousPage, and elsewhere it
     * runs the default back action. Any other item returns false without calling super.
     */
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (this.viewPager.getCurrentItem() == 2) {
                this.viewPager.setCurrentItem(this.previousPage);
                return true;
            } else {
                super.onBackPressed();
                return true;
            }
        }
        return false;
    }

    /**
     * Restyles the three tab layouts. Index 0 gives the first tab white text and the other two
     * form_label_text. Index 1 gives the third tab white text and the other two form_label_text.
     * Any other index changes nothing, and the second tab keeps bg_second_tab in both cases.
     */
    public final void updateTabColors(int tab_index) {
        if (tab_index == 0) {
            this.firstTab.setBackgroundResource(R.drawable.bg_first_tab);
            this.secondTab.setBackgroundResource(R.drawable.bg_second_tab);
            this.thirdTab.setBackgroundResource(R.drawable.bg_third_tab_2);
            this.firstTabText.setTextColor(this.getResources().getColor(android.R.color.white));
            this.secondTabText.setTextColor(this.getResources().getColor(R.color.form_label_text));
            this.thirdTabText.setTextColor(this.getResources().getColor(R.color.form_label_text));
        } else if (tab_index == 1) {
            this.firstTab.setBackgroundResource(R.drawable.bg_first_tab_2);
            this.secondTab.setBackgroundResource(R.drawable.bg_second_tab);
            this.thirdTab.setBackgroundResource(R.drawable.bg_third_tab);
            this.firstTabText.setTextColor(this.getResources().getColor(R.color.form_label_text));
            this.secondTabText.setTextColor(this.getResources().getColor(R.color.form_label_text));
            this.thirdTabText.setTextColor(this.getResources().getColor(android.R.color.white));
        }
    }
}
