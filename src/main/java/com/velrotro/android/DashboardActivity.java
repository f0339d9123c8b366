package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * The money dashboard opened from home (HomeActivity.openDashboard): three pages in a pager
 * (FixedTabPagerAdapter type 0): accounts and cards (AccountsFragment), spending by category
 * (AccountListFragment) and budgets (BudgetFragment). Its statics are the data the pages share:
 * the loaded accounts, the spending statement grouped per month, the categories with their totals
 * and the chosen period.
 */
public class DashboardActivity extends AppCompatActivity {
    /** Statement entries (DealItem lists) per month key, newest month first. */
    public static TreeMap reverseSortedMap = new TreeMap(Collections.reverseOrder());
    /** Total of the entries per month key, in the same order. */
    public static TreeMap reverseSortedMapSecond = new TreeMap(Collections.reverseOrder());
    /** Spending categories (MenuItemModel) by category code, with their totals for the chosen period. */
    public static SparseArray sparseTransactions = new SparseArray();
    /** The chosen period: label, type (1 this month, 2 last month, 3 three months) and list index. */
    public static RequestParams dateRange = new RequestParams(StatementFilterActivity.thisMonthLabel, 1L, 0);
    /** The default account map (accNum, accBranch ...). */
    public static HashMap accountDetails = new HashMap();
    /** The accounts and prepaid cards (maps with accType, balances ...) the accounts page draws. */
    public static ArrayList accountsList = new ArrayList();
    /** Available and ledger balance and currency of the statement account. */
    public static HashMap balances = new HashMap();
    /** The session (IMSI) the accounts page runs in, and the one accountsList was loaded in. */
    public static String currentSessionId, accountsSessionId;

    public AccountsFragment activityFragment;
    public AccountListFragment accountListFragment;
    public BudgetFragment budgetsFragment;
    /** Holds the tab strip (its first child), whose children are the three tab views. */
    public ViewGroup tabLayout;
    public ViewPager viewPager;
    public Typeface mediumFont;
    public MyApplication app;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        setContentView(R.layout.activity_dashboard);
        mediumFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        title.setText("MY MONEY");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new FixedTabPagerAdapter(this, getSupportFragmentManager(), 0));
        viewPager.setOffscreenPageLimit(3);
        tabLayout = (ViewGroup) findViewById(R.id.tabs);
        LinearLayout strip = (LinearLayout) tabLayout.getChildAt(0);
        // One tab view per page; SharedTabPageChangeListener kind 1 restyles them on every page change
        // (text1, and the "new" / "offer" tags of the second tab). A tap shows that page.
        for (int i = 0; i < 3; i++) {
            View tabView = LayoutInflater.from(this).inflate(R.layout.dashboard_tab, strip, false);
            ((TextView) tabView.findViewById(android.R.id.text1)).setText(getTabTitle(i));
            final int page = i;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            strip.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        SharedTabPageChangeListener pageListener = new SharedTabPageChangeListener(1, this);
        viewPager.addOnPageChangeListener(pageListener);
        pageListener.onPageSelected(0);
    }

    public final String getTabTitle(int position) {
        return position == 0 ? "ACCOUNTS" : position == 1 ? "SPENDING" : "BUDGETS";
    }

    /**
     * After the statement load cached the session's PIN: the accounts page fetches the accounts
     * (NETWTH, as its Retry does) in this session and draws them.
     */
    public final void refreshAccounts() {
        accountsSessionId = app.settings.name;
        if (activityFragment != null && activityFragment.getView() != null) {
            activityFragment.requestNetWorth();
        }
    }

    /** After a successful statement load the budgets page shows the budgets it brought. */
    public final void onStatementLoaded(int status, String accountNumber) {
        if (status == 1 && budgetsFragment != null && budgetsFragment.getView() != null) {
            BudgetFragment.bindBudgetList(budgetsFragment);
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
