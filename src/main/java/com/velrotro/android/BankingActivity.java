/*
 * Builds a paged screen with a sliding tab strip over a ViewPager, plus a separate three-part
 * header that is styled for one of two positions. onCreate connects SharedTabPagerAdapter in mode
 * 0 to the pager and the tab strip, then relabels each tab view from the tabs list. Two static
 * fields, initialTab and pendingTabSwitch, let other code choose the starting page before this
 * activity is created; pendingTabSwitch is cleared once it has been read. selectTab restyles the
 * header, and the click and page listeners are given this activity so they can reach it.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import widget.SlidingTabLayout;
import pager.PageTransformer;

public class BankingActivity extends AppCompatActivity
{
    public SlidingTabLayout tabLayout = null;
    public ViewPager viewPager;
    public TextView firstLabel, middleLabel, lastLabel, leftIndicator, rightIndicator;
    public LinearLayout firstTab, middleTab, lastTab;
    public Typeface lightFont, regularFont;
    public ActionBar actionBar;
    public SharedTabPagerAdapter  adapter;
    /**
     * Raw list whose entries are cast to TabEntry when read; each entry supplies the label and the
     * icon for one tab view in onCreate.
     */
    public final ArrayList tabs = new ArrayList();
    /**
     * Static, so a value set by another screen before launch is still there in onCreate. It is
     * never reset here, so it also applies to later launches.
     */
    public static int initialTab = 0;
    /**
     * One-shot flag: onCreate sets it back to false and then switches both the header and the
     * pager to position 1.
     */
    public static boolean pendingTabSwitch = false;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int statusColor = ContextCompat.getColor(this, R.color.status_bar_primary);
        getWindow().setStatusBarColor(statusColor);
        lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        MyApplication app = (MyApplication)getApplication();
        setContentView(R.layout.activity_banking);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setBackgroundResource(android.R.color.white);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setTextColor(getResources().getColor(R.color.onboarding_brand));
        title.setTypeface(lightFont);
        title.setText(R.string.banking_title);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.onboarding_brand);
        // The loop below reads one TabEntry per adapter page. The adapter count must not exceed the
        // size of this list, or get(i) throws.
        tabs.add(new TabEntry(2, R.drawable.ic_bankingactivity, R.drawable.ic_bankingactivity_2, "BORROW"));
        tabs.add(new TabEntry(3, R.drawable.ic_bankingactivity_3, R.drawable.ic_bankingactivity_4, "SAVE"));
        firstTab = (LinearLayout)findViewById(R.id.first_tab_frame);
        middleTab = (LinearLayout)findViewById(R.id.middle_tab_frame);
        lastTab = (LinearLayout)findViewById(R.id.last_tab_frame);
        rightIndicator = (TextView)findViewById(R.id.right_tab_indicator);
        leftIndicator = (TextView)findViewById(R.id.left_tab_indicator);
        firstLabel = (TextView)findViewById(R.id.first_chevron);
        middleLabel = (TextView)findViewById(R.id.middle_chevron);
        lastLabel = (TextView)findViewById(R.id.last_chevron);
        firstLabel.setTypeface(regularFont);
        middleLabel.setTypeface(regularFont);
        lastLabel.setTypeface(regularFont);
        // Mode 0 selects this screen's set of pages; the tabbed products screen in this package
        // builds the same adapter class with mode 1.
        adapter = new SharedTabPagerAdapter(this, getSupportFragmentManager(), 0);
        viewPager = (ViewPager)findViewById(R.id.content_pane);
        viewPager.setAdapter(adapter);
        tabLayout = (SlidingTabLayout)findViewById(R.id.sliding_tabs);
        tabLayout.tabViewLayoutId = R.layout.tab_banking;
        tabLayout.tabViewTextViewId = android.R.id.text1;
        // These titles are overwritten by the loop below, which sets the text of each tab up to
        // adapter.getCount() from the tabs list.
        tabLayout.addTab(0, "Properties");
        tabLayout.addTab(1, "Office");
        tabLayout.addTab(2, "Land");
        tabLayout.setSelectedIndicatorColors(new int[] {
            getResources().getColor(R.color.tab_indicator_banking)
        });
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);
        // This listener is set on the tab strip with code 0; a second TabPageChangeListener, with
        // code 1, is added to the pager itself further down.
        tabLayout.setOnPageChangeListener(new TabPageChangeListener(this, 0));
        for(int i = 0; i < adapter.getCount(); i++)
        {
            String tabTitle = ((TabEntry)tabs.get(i)).label;
            // Child 0 of the tab strip is taken as the container of the tab views. Its i-th child
            // must be a RelativeLayout, or the cast throws.
            View tab = (RelativeLayout)((ViewGroup)tabLayout.getChildAt(0)).getChildAt(i);
            TextView tabTitleView = (TextView)tab.findViewById(android.R.id.text1);
            ImageView tabIconView = (ImageView)tab.findViewById(R.id.tab_icon);
            tabTitleView.setOnTouchListener(new TabTouchListener(tab, 0));
            tabTitleView.setText(tabTitle);
            tabIconView.setImageResource(((TabEntry)tabs.get(i)).icon);
            tabTitleView.setTypeface(lightFont);
            // Letter spacing is given in ems, so 0.1F adds a tenth of the text size between
            // letters.
            tabTitleView.setLetterSpacing(0.1F);
        }
        // With initialTab at 0, the pager moves to page 1 and then back to page 0. The pager
        // listener with code 1 is added only later, so it sees neither move.
        viewPager.setCurrentItem(1);
        viewPager.setCurrentItem(initialTab);
        // true asks for reverse drawing order, so pages are drawn from last to first while
        // PageTransformer moves them.
        viewPager.setPageTransformer(true, new PageTransformer());
        // Only the first and last header parts get click listeners, with codes 0 and 1; middleTab
        // has none.
        firstTab.setOnClickListener(new TabClickListener(this, 0));
        lastTab.setOnClickListener(new TabClickListener(this, 1));
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this, 1));
        // The header always starts styled for position 0 and is restyled only when initialTab is
        // 1. For example, an initialTab of 2 shows page 2 with the position-0 header.
        selectTab(0);
        if(initialTab == 1)
            selectTab(1);
        if(pendingTabSwitch)
        {
            // Cleared before acting, so the switch happens only on this launch.
            pendingTabSwitch = false;
            selectTab(1);
            // These two calls override initialTab, whatever its value, for both the header and the
            // pager.
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's up button.
        if(item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        } else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Restyles the header for position 0 or 1, and shows the indicator under that half. Any other
     * position changes no colours.
     */
    public final void selectTab(int position)
    {
        // middleTab keeps the same background and label colour in both branches. Only the first
        // and last parts swap between their active and inactive variants.
        if(position == 0)
        {
            firstTab.setBackgroundResource(R.drawable.bg_first_tab);
            middleTab.setBackgroundResource(R.drawable.bg_second_tab);
            lastTab.setBackgroundResource(R.drawable.bg_third_tab_2);
            firstLabel.setTextColor(getResources().getColor(android.R.color.white));
            middleLabel.setTextColor(getResources().getColor(R.color.form_label_text));
            lastLabel.setTextColor(getResources().getColor(R.color.form_label_text));
            rightIndicator.setVisibility(View.GONE);
            leftIndicator.setVisibility(View.VISIBLE);
        } else
        if(position == 1)
        {
            firstTab.setBackgroundResource(R.drawable.bg_first_tab_2);
            middleTab.setBackgroundResource(R.drawable.bg_second_tab);
            lastTab.setBackgroundResource(R.drawable.bg_third_tab);
            firstLabel.setTextColor(getResources().getColor(R.color.form_label_text));
            middleLabel.setTextColor(getResources().getColor(R.color.form_label_text));
            lastLabel.setTextColor(getResources().getColor(android.R.color.white));
            rightIndicator.setVisibility(View.VISIBLE);
            leftIndicator.setVisibility(View.GONE);
        } else
        {
            // Any other position underlines neither half.
            rightIndicator.setVisibility(View.GONE);
            leftIndicator.setVisibility(View.GONE);
        }
    }
}
