package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.P_2;
import androidx.fragment.app.a_2;

import app.view.c_2;
import app.view.p_2;

/**
 * Shows an AccountSession under a toolbar titled "KCB M-PESA Statement".
 */
public class MkAccountStatementActivity extends p_2 {
    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the toolbar lookup below.
        setContentView(R.layout.fragment_login7);
        MyApplication app = (MyApplication) getApplication();
        Typeface myTypeface = Typeface.createFromAsset(MkAccountStatementActivity.this.getAssets(), "fonts/Roboto-Light.ttf");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleView = toolbar.findViewById(R.id.toolbarTv);
        titleView.setTypeface(myTypeface);
        titleView.setText("KCB M-PESA Statement");
        v(toolbar);
        c_2 actionBar = t();
        actionBar.w(true);
        AccountSession fragTwo = new AccountSession();
        P_2 mgr = H.v();
        a_2 mTransaction = new a_2(mgr);
        mTransaction.i(R.id.accounts_content_frame, fragTwo);
        // The argument false is also passed by every other activity here.
        mTransaction.e(false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if(itemId== android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
