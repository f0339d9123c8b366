/*
 * Shows a two-page ViewPager backed by SharedTabPagerAdapter with kind 21. It is paired with two
 * custom LinearLayout tabs using UserSchoolsTabListener and a SlidingTabLayout whose generated tab
 * views are restyled in a loop. The starting page depends on SavedSchoolsFragment.schoolList: page
 * 1 when the list is empty, page 0 otherwise. UserSchoolsPageListener instances are attached only
 * after that page is chosen. selectPage restyles the sliding tab views, and updateTabBackgrounds
 * restyles the custom tabs.
 */
package com.velrotro.android;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import widget.SlidingTabLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import pager.PageTransformer;
import androidx.core.content.ContextCompat;

public class UserSchoolsActivity extends AppCompatActivity {

    public static final int NONE = 0;

    public ActionBar actionBar;

    public SharedTabPagerAdapter adapter;
    public ViewPager viewPager;

    public Typeface lightTypeface;
    public Typeface montserratTypeface;

    public LinearLayout savedTab, newTab;
    public TextView savedLabel, newLabel;

    public SlidingTabLayout tabLayout = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is needed for the status bar color to be painted.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.departmentDarkPurple));


        setContentView(R.layout.activity_schools);

        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        montserratTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");


        MyApplication app = (MyApplication) getApplication();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tv.setTypeface(lightTypeface);
        // The toolbar is white and its own title view carries the purple text.
        toolbar.setBackgroundResource(android.R.color.white);
        tv.setText("LIPA KARO");
        tv.setTextColor(getResources().getColor(R.color.departmentPurple));

        // Must run before getSupportActionBar so the Up arrow applies to this toolbar.
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.departmentPurple);



        RelativeLayout header = (RelativeLayout) findViewById(R.id.header_layout);
        LinearLayout body = (LinearLayout) findViewById(R.id.body_layout);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        savedTab = (LinearLayout) findViewById(R.id.saved_tab_layout);
        newTab = (LinearLayout) findViewById(R.id.new_tab_layout);
        savedLabel = (TextView) findViewById(R.id.tab_one_title_layout);
        newLabel = (TextView) findViewById(R.id.tab_two_title_layout);


        // Indexes 0 and 1 tell the listener which custom tab was tapped.
        savedTab.setOnClickListener(new UserSchoolsTabListener(this, 0));
        newTab.setOnClickListener(new UserSchoolsTabListener(this, 1));
        newLabel.setTypeface(montserratTypeface);
        savedLabel.setTypeface(montserratTypeface);

        // The loop below reads one tab view per adapter page from the strip, so the strip must
        // hold at least adapter.getCount() children once setViewPager has run.
        adapter = new SharedTabPagerAdapter(this, getSupportFragmentManager(), 21);
        viewPager.setAdapter(adapter);

        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);

        // Set before setViewPager so each generated tab is built from custom_tab; the loop's
        // lookups of text1 and the indicator views rely on that layout.
        tabLayout.tabViewLayoutId = R.layout.custom_tab;
        tabLayout.tabViewTextViewId = android.R.id.text1;

        tabLayout.setBackgroundResource(R.color.departmentPurple);
        tabLayout.addTab(0, "SAVED");

        Resources res = getResources();
        // A transparent indicator color means no selection underline is drawn.
        tabLayout.setSelectedIndicatorColors(ContextCompat.getColor(this, android.R.color.transparent));

        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new UserSchoolsPageListener(this, 0));

        for (int i = 0; i < adapter.getCount(); i++) {
            // Only index 0 is labelled SAVED; every later index is labelled NEW.
            String label = i == 0 ? "SAVED" : "NEW";

            int tabBackground = UserSchoolsActivity.NONE;
            int leftIndicatorVisibility = View.VISIBLE;

            // The first tab gets the selected background and no left indicator. Every other tab
            // gets the tab-two background with its left indicator shown. The right indicator is
            // hidden on all tabs.
            if (i == 0) {
                tabBackground = R.drawable.global_tab_selected;
                leftIndicatorVisibility = View.GONE;
            } else {
                tabBackground = R.drawable.global_tab_two;
                leftIndicatorVisibility = View.VISIBLE;
            }

            // The strip's first child is taken as the row of tabs; each tab's root must be a
            // RelativeLayout or the cast throws ClassCastException.
            View tabView = ((RelativeLayout)((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i));
            final TextView tabTxtView = (TextView) tabView.findViewById(android.R.id.text1);
            LinearLayout lIndicator = (LinearLayout) tabView.findViewById(R.id.left_indicator_layout);
            LinearLayout rIndicator = (LinearLayout) tabView.findViewById(R.id.right_indicator_layout);
            TextView lNum = (TextView) tabView.findViewById(R.id.left_indicator_txt);
            TextView rNum = (TextView) tabView.findViewById(R.id.right_indicator_txt);



            lNum.setBackgroundResource(android.R.color.white);
            rNum.setBackgroundResource(android.R.color.white);


            tabView.setBackgroundResource(tabBackground);

            lIndicator.setVisibility(leftIndicatorVisibility);
            rIndicator.setVisibility(View.GONE);

            tabTxtView.setOnTouchListener(new TabTouchListener(tabView, 10));

            tabTxtView.setText(label);
            tabTxtView.setTypeface(lightTypeface);
        }

        // With no saved schools the screen opens on the second page, and its custom tab is
        // highlighted to match.
        if(SavedSchoolsFragment.schoolList.isEmpty()) {
            viewPager.setCurrentItem(1);
            updateTabBackgrounds(1);
            
        } else {
            
            // A direct setCurrentItem(0) would target the page that is already current; stepping
            // through page 1 first makes it an actual move to page 0.
            viewPager.setCurrentItem(1);
            viewPager.setCurrentItem(0);
            
            updateTabBackgrounds(0);
        }

        // These pager listeners are attached after the initial setCurrentItem calls, so those
        // calls do not reach them.
        viewPager.addOnPageChangeListener(new UserSchoolsPageListener(this, 1));
        // true reverses the drawing order of pages while PageTransformer runs.
        viewPager.setPageTransformer(true, new PageTransformer());

        // ViewPager keeps this single listener apart from those added with
        // addOnPageChangeListener, so both kind 1 and kind 2 receive page changes.
        viewPager.setOnPageChangeListener(new UserSchoolsPageListener(this, 2));

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up closes the activity; other items return false without calling the superclass.
        if(id == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }



    /**
     * Restyles the first two sliding tab views, so the strip must already hold at least two tabs.
     * Page 1 gives the first tab global_tab_selected with white text and the second
     * global_tab_two_selected with purple text. Any other page, 0 included, gives global_tab_one
     * with purple text and global_tab_two with white text.
     */
    public static void selectPage(UserSchoolsActivity activity, int page) {

        View firstTab = ((RelativeLayout)((ViewGroup) activity.tabLayout.getChildAt(0)).getChildAt(0));
        View secondTab = ((RelativeLayout)((ViewGroup) activity.tabLayout.getChildAt(0)).getChildAt(1));

        TextView firstTabText = (TextView) firstTab.findViewById(android.R.id.text1);
        TextView secondTabText = (TextView) secondTab.findViewById(android.R.id.text1);

        if(page == 1) {

            firstTab.setBackgroundResource(R.drawable.global_tab_selected);
            secondTab.setBackgroundResource(R.drawable.global_tab_two_selected);

            firstTabText.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
            secondTabText.setTextColor(ContextCompat.getColor(activity, R.color.departmentPurple));

        } else {

            firstTab.setBackgroundResource(R.drawable.global_tab_one);
            secondTab.setBackgroundResource(R.drawable.global_tab_two);

            firstTabText.setTextColor(ContextCompat.getColor(activity, R.color.departmentPurple));
            secondTabText.setTextColor(ContextCompat.getColor(activity, android.R.color.white));

        }

    }


    /**
     * Highlights one custom tab. Tab 0 selects savedTab and tab 1 selects newTab, with white text
     * on the selected tab and grey on the other. Any other value leaves both tabs unchanged.
     */
    public final void updateTabBackgrounds(int tab) {

        if (tab == 0) {

            savedTab.setBackgroundResource(R.drawable.tab_one_selected);
            newTab.setBackgroundResource(R.drawable.data_tab_two);

            savedLabel.setTextColor(getResources().getColor(android.R.color.white));
            newLabel.setTextColor(getResources().getColor(R.color.primary_text_grey));


        } else if (tab == 1) {

            savedTab.setBackgroundResource(R.drawable.tab_one);
            newTab.setBackgroundResource(R.drawable.favs_tab_three_s);

            savedLabel.setTextColor(getResources().getColor(R.color.primary_text_grey));
            newLabel.setTextColor(getResources().getColor(android.R.color.white));

        }

    }

}
