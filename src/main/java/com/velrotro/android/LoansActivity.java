/*
 * Builds the loans screen: a toolbar, a ViewPager with sliding tabs, and a row of three bottom
 * tabs whose highlight is drawn by selectTab. Bottom-tab clicks and page changes are routed
 * through LoansTabClickListener and LoansPageChangeListener, each given this activity and an int.
 * A static pendingTabIndex set before launch lets a caller choose the starting tab or open
 * CheckOffLoanActivity; onCreate consumes it once and resets it to 0. All view fields are filled
 * in onCreate, so selectTab must not be called before then.
 */
package com.velrotro.android;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class LoansActivity extends AppCompatActivity
{
    /**
     * Static request read and cleared at the end of onCreate: 0 means none, 1 opens the first
     * page, 2 the second page, and 3 starts CheckOffLoanActivity; any other value is reset without
     * effect.
     */
    public static int pendingTabIndex;
    public SharedTabPagerAdapter pagerAdapter;
    public SlidingTabLayout slidingTabs;
    public ViewPager viewPager;
    public Typeface fontRobotoLight;
    public ActionBar actionBar;
    /**
     * Per-tab label and icon entries, read by the same position as the sliding tab views in the
     * loop in onCreate.
     */
    public final ArrayList<TabEntry> tabs;
    public LinearLayout firstTab, secondTab, thirdTab;
    public TextView firstBadge, thirdBadge, firstTabText, secondTabText, thirdTabText;
    public Typeface fontMontserrat;

    public LoansActivity()
    {
        slidingTabs = null;
        tabs = new ArrayList<TabEntry>();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        final Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.primary_green));
        fontRobotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        fontMontserrat = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        final MyApplication mApp = (MyApplication)getApplication();
        setContentView(R.layout.activity_loans);
        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(android.R.color.white);
        final TextView titleTV = (TextView)toolbar.findViewById(R.id.toolbar_title);
        titleTV.setTextColor(getResources().getColor(R.color.primary_green_text));
        titleTV.setTypeface(this.fontRobotoLight);
        titleTV.setText((CharSequence) "LOANS");
        this.setSupportActionBar(toolbar);
        (this.actionBar = this.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, this.actionBar, toolbar, R.color.primary_green_text);
        this.tabs.add(new TabEntry(2, R.drawable.ic_borrow_enabled, R.drawable.ic_borrow_disabled, "BORROW"));
        this.tabs.add(new TabEntry(3, R.drawable.ic_save_enabled, R.drawable.ic_save_disabled, "SAVE"));
        this.firstTab = (LinearLayout)this.findViewById(R.id.vtours_tab);
        this.secondTab = (LinearLayout)this.findViewById(R.id.more_tab);
        this.thirdTab = (LinearLayout)this.findViewById(R.id.home_tab);
        this.thirdBadge = (TextView)this.findViewById(R.id.notification_third_badge);
        this.firstBadge = (TextView)this.findViewById(R.id.notification_first_badge);
        this.firstTabText = (TextView)this.findViewById(R.id.first_tab_text);
        this.thirdTabText = (TextView)this.findViewById(R.id.third_tab_text);
        this.secondTabText = (TextView)this.findViewById(R.id.second_tab_text);
        this.firstTabText.setTypeface(this.fontMontserrat);
        this.thirdTabText.setTypeface(this.fontMontserrat);
        this.secondTabText.setTypeface(this.fontMontserrat);
        // The page count comes from SharedTabPagerAdapter and is not taken from tabs.size().
        this.pagerAdapter = new SharedTabPagerAdapter(this, getSupportFragmentManager(), 7);
        this.viewPager = (ViewPager)this.findViewById(R.id.loans_view_pager);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.slidingTabs = (SlidingTabLayout)this.findViewById(R.id.loans_sliding_tabs);
        // The loop below looks for android.R.id.text1 and R.id.tab_icon inside each tab view, so
        // the row_sliding_tab layout and the text1 id set here have to supply those views.
        this.slidingTabs.tabViewLayoutId = R.layout.row_sliding_tab;
        this.slidingTabs.tabViewTextViewId = android.R.id.text1;
        this.slidingTabs.addTab(0, "Properties");
        this.slidingTabs.addTab(1, "Office");
        this.slidingTabs.addTab(2, "Land");
        this.slidingTabs.setSelectedIndicatorColors(new int[] { this.getResources().getColor(R.color.tab_indicator_green) });
        this.slidingTabs.setDistributeEvenly(true);
        this.slidingTabs.setViewPager(this.viewPager);
        // The sliding tabs get their own page-change listener (variant 0); the pager gets a second
        // one (variant 1) further down.
        this.slidingTabs.setOnPageChangeListener((ViewPager.OnPageChangeListener)new LoansPageChangeListener(this, 0));
        for (int i = 0; i < this.pagerAdapter.getCount(); ++i) {
            final String title = this.tabs.get(i).label;
            // Child 0 of the SlidingTabLayout is taken as the strip holding one RelativeLayout per
            // tab, so i selects the tab view at the same position as the page.
            final RelativeLayout tabLayout = (RelativeLayout)((ViewGroup)this.slidingTabs.getChildAt(0)).getChildAt(i);
            final TextView tv = (TextView)tabLayout.findViewById(android.R.id.text1);
            final ImageView iv = (ImageView)tabLayout.findViewById(R.id.tab_icon);
            // Touches on the label are passed on to the enclosing tab layout (TabTouchListener
            // type 4) and not consumed, so the tab layout sees the same events as the label.
            tv.setOnTouchListener((View.OnTouchListener)new TabTouchListener(tabLayout, 4));
            tv.setText((CharSequence)title);
            iv.setImageResource(this.tabs.get(i).icon);
            tv.setTypeface(this.fontRobotoLight);
            tv.setLetterSpacing(0.1f);
        }
        // Moving to page 1 and back to 0 puts the pager through a page change before it settles on
        // the first page; the sliding-tab listener is already attached and receives both changes.
        this.viewPager.setCurrentItem(1);
        this.viewPager.setCurrentItem(0);
        this.viewPager.setPageTransformer(true, new PageTransformer());
        this.firstTab.setOnClickListener((View.OnClickListener)new LoansTabClickListener(this, 0));
        this.thirdTab.setOnClickListener((View.OnClickListener)new LoansTabClickListener(this, 1));
        this.secondTab.setOnClickListener((View.OnClickListener)new LoansTabClickListener(this, 2));
        // Added after the setCurrentItem calls above, so this listener does not see those two
        // initial page changes.
        this.viewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener)new LoansPageChangeListener(this, 1));
        // The first bottom tab is highlighted before any pending request is applied; request 1
        // applies the same highlight again and also moves the pager to page 0.
        this.selectTab(0);
        if (LoansActivity.pendingTabIndex != 0) {
            if (LoansActivity.pendingTabIndex == 1) {
                this.selectTab(0);
                this.viewPager.setCurrentItem(0);
            }
            else if (LoansActivity.pendingTabIndex == 2) {
                this.selectTab(1);
                this.viewPager.setCurrentItem(1);
            }
            else if (LoansActivity.pendingTabIndex == 3) {
                // For request 3 the tab highlight and page stay at their defaults and the new
                // activity opens over this one.
                this.startActivity(new Intent(this, (Class)CheckOffLoanActivity.class));
            }
            // Reset inside the branch so the request applies to one launch only.
            LoansActivity.pendingTabIndex = 0;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                this.finish();
                return true;
            }
            default: {
                // Unlike the loan calculator screen, items other than the up arrow go to the
                // superclass here.
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * Sets background drawables and text colors on all three bottom tabs so that one label is
     * highlighted: index 0 highlights firstTabText, 1 secondTabText and 2 thirdTabText; any other
     * index changes nothing.
     */
    public final void selectTab(final int tabIndex) {
        if (tabIndex == 0) {
            this.firstTab.setBackgroundResource(R.drawable.tab_selected_backgroundleft);
            this.thirdTab.setBackgroundResource(R.drawable.tab_selected_backgroundright);
            this.secondTab.setBackgroundResource(R.drawable.tab_selected_backgroundnone);
            this.firstTabText.setTextColor(this.getResources().getColor(17170443));
            this.secondTabText.setTextColor(this.getResources().getColor(R.color.lgrey));
            this.thirdTabText.setTextColor(this.getResources().getColor(R.color.lgrey));
            // Index 0 shows the first badge and hides the third; index 2 does the opposite; index
            // 1 leaves both badges as they were.
            this.thirdBadge.setVisibility(View.GONE);
            this.firstBadge.setVisibility(View.VISIBLE);
        }
        else if (tabIndex == 1) {
            this.firstTab.setBackgroundResource(R.drawable.selec);
            this.thirdTab.setBackgroundResource(R.drawable.tab_middle);
            this.secondTab.setBackgroundResource(R.drawable.tab_selected_backgroundnone);
            this.firstTabText.setTextColor(this.getResources().getColor(R.color.lgrey));
            this.secondTabText.setTextColor(this.getResources().getColor(17170443));
            this.thirdTabText.setTextColor(this.getResources().getColor(R.color.lgrey));
        }
        else if (tabIndex == 2) {
            this.firstTab.setBackgroundResource(R.drawable.selec);
            this.thirdTab.setBackgroundResource(R.drawable.tab_selected_backgroundright);
            this.secondTab.setBackgroundResource(R.drawable.tab_selected_backgroundcenter);
            this.firstTabText.setTextColor(this.getResources().getColor(R.color.lgrey));
            this.secondTabText.setTextColor(this.getResources().getColor(R.color.lgrey));
            this.thirdTabText.setTextColor(this.getResources().getColor(17170443));
            this.thirdBadge.setVisibility(View.VISIBLE);
            this.firstBadge.setVisibility(View.GONE);
        }
    }
}
