package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.P_2;
import androidx.fragment.app.a_2;

import com.google.android.gms.internal.measurement.P1_2;

import P.b_2;
import app.view.c_2;
import app.view.p_2;

/**
 * Hosts a ServiceSelection fragment titled by the static ServiceSelection.serviceType.
 */
public class MkServicesActivity extends p_2 {

    public c_2 actionBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Stays "" if the lookup below throws, e.g. when serviceType is null.
        String title = "";
        try {

            if (ServiceSelection.serviceType.equals("MKLPS")) {
                title = "REPAY LOAN";
                // Read into a local that is never used.
                boolean reload = LoanAccountFragment.needsReload;

            } else if (ServiceSelection.serviceType.equals("MKM2B")) {

                title = "DEPOSIT FROM MPESA";
            } else if (ServiceSelection.serviceType.equals("MKB2M")) {

                title = "WITHDRAW TO MPESA";
            } else {
                // Any unlisted service type gets this title.
                title = "REQUEST LOAN";

            }

        } catch (Exception e) {
            e.printStackTrace();

        }


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(b_2.a(this, R.color.white_status_bar));

        Typeface myTypeface = Typeface.createFromAsset(MkServicesActivity.this.getAssets(), "fonts/Roboto-Light.ttf");
        setContentView(R.layout.fragment_login7);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(android.R.color.white);
        TextView titleView = toolbar.findViewById(R.id.toolbarTv);
        titleView.setTypeface(myTypeface);
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setText(title);
        v(toolbar);
        actionBar = t();
        actionBar.w(true);
        P1_2.a1(this, actionBar, toolbar, R.color.white);

        ServiceSelection fragOne = new ServiceSelection();
        P_2 mgr = H.v();
        a_2 mTransaction = new a_2(mgr);
        mTransaction.i(R.id.accounts_content_frame, fragOne);
        mTransaction.e(false);

    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }
}
