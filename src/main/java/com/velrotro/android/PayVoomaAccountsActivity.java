package com.velrotro.android;

import android.content.pm.PackageManager;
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

import widget.SlidingTabLayout;

/**
 * VOOMA payments (SharedTabPagerAdapter type 11). With dial code "254": send money (SendMoneyFragment),
 * pay bill (BillPaymentFragment) and buy goods (BuyGoodsFragment, which callers also name
 * BillPaymentFragment4); elsewhere the saved bills and
 * the billers. It opens on the page in BillPaymentFragment.lastPointsAmount (1 pay bill, 2 buy
 * goods, set by the QR scan and the notifications), else on the first page.
 */
public class PayVoomaAccountsActivity extends AppCompatActivity {
    public MyApplication app;
    public ActionBar actionBar;
    public SharedTabPagerAdapter adapter;
    public ViewPager viewPager;
    public SlidingTabLayout slidingTabs;
    /** The bottom tab row; hidden on page 2. */
    public View bottomBar;
    /** The last of pages 0 and 1 that was shown. */
    public int selectedTab;
    public SendMoneyFragment accountsController;
    public BillPaymentFragment billsController;
    public Fragment vooma;
    public Fragment accountStore;
    public Fragment billStore;
    public Typeface lightFont;

    public static String tabTitle(int position) {
        switch (position) {
            case 0:
                return "SEND MONEY";
            case 1:
                return "PAY BILL";
            default:
                return "BUY GOODS";
        }
    }

    /**
     * Clears what an earlier VOOMA payment left in the pay-bill and buy-goods forms: fresh VOOMA
     * pay bill and till records, empty accounts and references, no pending QR, first page.
     */
    public static void resetBillState() {
        BillPaymentFragment.selectedBill = com.google.android.gms.internal.measurement.AppUtils.presetVoomaPayBill();
        BillPaymentFragment.pendingLookup = null;
        BillPaymentFragment.accountNumber = "";
        BillPaymentFragment.lastDestination = "";
        BillPaymentFragment.billReference = "";
        BillPaymentFragment.lastAmount = 0;
        BillPaymentFragment.serviceFee = "0";
        BillPaymentFragment.lastPointsAmount = 0;
        BuyGoodsFragment.selectedRecord = com.google.android.gms.internal.measurement.AppUtils.presetVoomaBuyGoods();
        BuyGoodsFragment.scannedPayload = null;
        BuyGoodsFragment.accountNumber = "";
        BuyGoodsFragment.referenceNumber = "";
        BuyGoodsFragment.fixedAmount = 0;
        BuyGoodsFragment.lastFee = "0";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        setContentView(R.layout.activity_pay_vooma_accounts);
        app = (MyApplication) getApplication();
        lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(lightFont);
        title.setText("VOOMA");
        toolbar.setBackgroundResource(android.R.color.white);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        bottomBar = findViewById(R.id.pay_bottom_bar);

        viewPager = findViewById(R.id.viewpager);
        adapter = new SharedTabPagerAdapter(this, getSupportFragmentManager(), 11);
        viewPager.setAdapter(adapter);
        int[] tabIds = {R.id.pay_tab_first, R.id.pay_tab_second, R.id.pay_tab_third};
        for (int position = 0; position < tabIds.length; position++) {
            TextView tab = findViewById(tabIds[position]);
            if (position < adapter.getCount()) {
                tab.setText(tabTitle(position));
                tab.setOnClickListener(new PayVoomaAccountsTabClickListener(this, position));
            } else {
                tab.setVisibility(View.GONE);
            }
        }
        slidingTabs = findViewById(R.id.sliding_tabs);
        slidingTabs.tabViewLayoutId = R.layout.tab_pay_vooma;
        slidingTabs.tabViewTextViewId = android.R.id.text1;
        slidingTabs.setSelectedIndicatorColors(ContextCompat.getColor(this, android.R.color.transparent));
        slidingTabs.setDistributeEvenly(true);
        for (int position = 0; position < adapter.getCount(); position++) {
            slidingTabs.addTab(position, tabTitle(position));
        }
        slidingTabs.setViewPager(viewPager);
        slidingTabs.setOnPageChangeListener(new PayVoomaAccountsPageChangeListener(this, 1));
        viewPager.addOnPageChangeListener(new PayVoomaAccountsPageChangeListener(this, 0));
        int page = BillPaymentFragment.lastPointsAmount;
        if (page < 0 || page >= adapter.getCount()) {
            page = 0;
        }
        viewPager.setCurrentItem(page);
        updateTabStyles(page);
    }

    /** Highlights the bottom tab of the page shown. */
    public final void updateTabStyles(int position) {
        ViewGroup row = (ViewGroup) bottomBar;
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView tab = (TextView) row.getChildAt(i);
            tab.setTextColor(ContextCompat.getColor(this, i == position ? R.color.colorAccent : R.color.grey));
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 7 comes from the send-money page's contacts button.
        if (requestCode == 7 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && accountsController != null) {
            accountsController.openContacts();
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
