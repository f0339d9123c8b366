package com.velrotro.android;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.P_2;
import androidx.fragment.app.a_2;

import app.view.c_2;
import app.view.p_2;

import java.util.ArrayList;

/**
 * Hosts a TransferFragment under the fixed title "Setup Standing Order".
 */
public class MkStandingOrdersActivity extends p_2 {
    public c_2 actionBar;
    ArrayList<String> test = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.less_grey));
        setContentView(R.layout.fragment_login6);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        v(toolbar);
        // The local shadows the field; the assignment below keeps the field set as well.
        c_2 actionBar = t();
        this.actionBar = actionBar;
        actionBar.w(true);
        actionBar.H("Setup Standing Order");
        TransferFragment fragTwo = new TransferFragment();
        P_2 mgr = H.v();
        a_2 mTransaction = new a_2(mgr);
        mTransaction.i(R.id.accounts_content_frame, fragTwo);
        mTransaction.e(false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
