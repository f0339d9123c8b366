package com.velrotro.android;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.P_2;
import androidx.fragment.app.a_2;

import app.view.ActionBarDelegate;
import app.view.ActivityHost;

import java.util.ArrayList;

/**
 * Shows an amount entry fragment under a toolbar with two tabs.
 */
public class TransactionDetailsActivity extends ActivityHost {

    public TransactionDetailsActivity() {
        ArrayList<String> history = new ArrayList<>();
    }

    public ActionBarDelegate actionBar;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor( getResources().getColor(R.color.colorPrimaryDark));
        setContentView(R.layout.activity_transaction_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Must run before the tab calls below, which rely on the toolbar that ensureToolbar
        // provides.
        actionBar.ensureToolbar();
        actionBar.setDisplayHomeAsUpEnabled(true);


        actionBar.addTab("Buy Airtime");
        actionBar.addTab("Transaction Detail");

        AmountFragment fragment = new AmountFragment();
        P_2 fm = fragmentController.getSupportFragmentManager();
        a_2 transaction = new a_2(fm);
        // Puts AmountFragment into fragment_container; this runs on every onCreate, including
        // recreation.
        transaction.i(R.id.fragment_container,  fragment);
        transaction.e(false);

    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
