package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * VOOMA payments: the saved pay bills (BeneficiaryDialogFragment) and the tills
 * (TillsFragment), in SharedTabPagerAdapter type 12.
 */
public class PaymentsVoomaActivity extends AppCompatActivity {
    /** Raised by a finished payment; the pages reload their lists on the next resume. */
    public static int refreshFlag;
    /** Raised when a favourite pay bill or till was saved. */
    public static int favouriteSaved;

    public MyApplication app;
    public ActionBar actionBar;
    public SharedTabPagerAdapter adapter;
    public ViewPager viewPager;
    public ViewGroup tabRow;
    /** Page 1. */
    public Fragment tabFragmentOne;
    /** Page 0. */
    public Fragment tabFragmentTwo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        setContentView(R.layout.activity_payments_vooma);
        app = (MyApplication) getApplication();
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        title.setText("PAYMENTS");
        toolbar.setBackgroundResource(android.R.color.white);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        tabRow = findViewById(R.id.payments_tab_row);
        findViewById(R.id.payments_tab_paybill).setOnClickListener(new PaymentsVoomaTabClickListener(this, 0));
        findViewById(R.id.payments_tab_buygoods).setOnClickListener(new PaymentsVoomaTabClickListener(this, 1));
        viewPager = findViewById(R.id.viewpager);
        adapter = new SharedTabPagerAdapter(this, getSupportFragmentManager(), 12);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new SharedTabPageChangeListener(13, this));
        selectTab(0);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (refreshFlag == 1 || favouriteSaved == 1) {
            refreshFlag = 0;
            favouriteSaved = 0;
            if (tabFragmentOne instanceof TillsFragment) {
                ((TillsFragment) tabFragmentOne).loadTills();
            }
            if (tabFragmentTwo instanceof BeneficiaryDialogFragment) {
                ((BeneficiaryDialogFragment) tabFragmentTwo).loadBills();
            }
        }
    }

    /** Shows the page of the tapped tab (any index past the last shows the last) and marks its tab. */
    public final void selectTab(int position) {
        int page = Math.min(position, adapter.getCount() - 1);
        if (viewPager.getCurrentItem() != page) {
            viewPager.setCurrentItem(page);
        }
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            ((TextView) tabRow.getChildAt(i)).setTextColor(
                    ContextCompat.getColor(this, i == page ? R.color.colorAccent : R.color.grey));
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
