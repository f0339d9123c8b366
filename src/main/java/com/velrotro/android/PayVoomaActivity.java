package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * VOOMA pay: pay a bill (BillerPaymentFragment) or buy goods (BuyGoodsFragment), two pages of
 * FixedTabPagerAdapter (its default type) under a tab row; the page opens on {@link #defaultTab}.
 */
public class PayVoomaActivity extends AppCompatActivity {
    /** The page shown first: 0 pay bill, 1 buy goods. */
    public static int defaultTab;

    public ActionBar actionBar;
    public FixedTabPagerAdapter adapter;
    public ViewPager viewPager;
    public ViewGroup tabRow;
    /** Page 0, created once by the adapter. */
    public Fragment pageListener;
    /** Page 1, created once by the adapter. */
    public Fragment tabController;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        setContentView(R.layout.activity_payments_vooma);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        title.setText("PAY");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        tabRow = findViewById(R.id.payments_tab_row);
        findViewById(R.id.payments_tab_paybill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(0);
            }
        });
        findViewById(R.id.payments_tab_buygoods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1);
            }
        });
        viewPager = findViewById(R.id.viewpager);
        adapter = new FixedTabPagerAdapter(this, getSupportFragmentManager(), 3);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new SharedTabPageChangeListener(12, this));
        selectTab(defaultTab);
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
