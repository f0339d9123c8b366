package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import widget.SlidingTabLayout;

/**
 * "Pay bill" screen opened once the billers are loaded (BillerSearchTask mode 2): the user's saved
 * bills (MyBillsFragment) and the billers (BillerPickerFragment), in SharedTabPagerAdapter type 19.
 * With no saved bills it opens on the billers.
 */
public class UserBillerAccountsActivity extends AppCompatActivity {
    /** Copied from the biller loader before this screen starts. */
    public static boolean accountsFlag;

    public MyApplication app;
    public ActionBar actionBar;
    public SharedTabPagerAdapter adapter;
    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;
    /** The last of pages 0 and 1 that was shown. */
    public int selectedTab;
    /** Row under the pager; hidden while page 2 shows. */
    public View tabActionView;
    public Typeface lightFont;

    public static String getTabTitle(int position) {
        switch (position) {
            case 0:
                return "MY BILLS";
            case 1:
                return "BILLERS";
            default:
                return "PAY BILL";
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        setContentView(R.layout.activity_user_biller_accounts);
        app = (MyApplication) getApplication();
        lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(lightFont);
        title.setText("PAY BILL");
        toolbar.setBackgroundResource(android.R.color.white);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        tabActionView = findViewById(R.id.tab_action_layout);
        TextView firstAction = findViewById(R.id.tab_action_first);
        TextView secondAction = findViewById(R.id.tab_action_second);
        firstAction.setText(getTabTitle(0));
        secondAction.setText(getTabTitle(1));
        firstAction.setOnClickListener(new BillerAccountsTabClickListener(this, 0));
        secondAction.setOnClickListener(new BillerAccountsTabClickListener(this, 1));

        viewPager = findViewById(R.id.viewpager);
        adapter = new SharedTabPagerAdapter(this, getSupportFragmentManager(), 19);
        viewPager.setAdapter(adapter);
        tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.tabViewLayoutId = R.layout.tab_lipa_karo;
        tabLayout.tabViewTextViewId = android.R.id.text1;
        tabLayout.setSelectedIndicatorColors(ContextCompat.getColor(this, android.R.color.transparent));
        tabLayout.setDistributeEvenly(true);
        for (int position = 0; position < adapter.getCount(); position++) {
            tabLayout.addTab(position, getTabTitle(position));
        }
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new BillerAccountsPageChangeListener(this, 1));
        for (int position = 0; position < adapter.getCount(); position++) {
            RelativeLayout tab = (RelativeLayout) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(position);
            ((TextView) tab.findViewById(android.R.id.text1)).setTypeface(lightFont);
            tab.findViewById(R.id.left_divider).setVisibility(View.GONE);
            tab.findViewById(R.id.right_divider).setVisibility(View.GONE);
        }
        viewPager.addOnPageChangeListener(new BillerAccountsPageChangeListener(this, 0));
        int startPage = MyBillsFragment.filteredBillers.isEmpty() ? 1 : 0;
        viewPager.setCurrentItem(startPage);
        selectTab(startPage);
    }

    /** Styles the action row for the page shown. */
    public final void onTabSelected(int position) {
        if (position != 2) {
            selectedTab = position;
        }
        selectTab(position);
    }

    /** Highlights the action for the given page. */
    public final void selectTab(int position) {
        ViewGroup row = (ViewGroup) tabActionView;
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView action = (TextView) row.getChildAt(i);
            action.setTextColor(ContextCompat.getColor(this, i == position ? R.color.colorAccent : R.color.grey));
        }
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
