/*
 * Chooses a toolbar title from ServiceSelection.flowCode, themes the status bar and the toolbar,
 * and then attaches the fragment. The title is settled before the layout is inflated and is
 * written to the toolbar's text view afterwards; the up arrow finishes the activity.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.internal.measurement.AppUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Hosts a ServiceSelection fragment titled by the static ServiceSelection.flowCode.
 */
public class MkServicesActivity extends AppCompatActivity {

    public ActionBar actionBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Starts empty so the title stays defined if the block below throws. If flowCode is null,
        // the first equals raises a NullPointerException, the stack trace is printed, and the
        // toolbar shows an empty title.
        String title = "";
        try {

            if (ServiceSelection.flowCode.equals("MKLPS")) {
                title = "REPAY LOAN";
                boolean reload = LoanDetailsActivity.needsReload;

            } else if (ServiceSelection.flowCode.equals("MKM2B")) {

                title = "DEPOSIT FROM MPESA";
            } else if (ServiceSelection.flowCode.equals("MKB2M")) {

                title = "WITHDRAW TO MPESA";
            } else {
                // Any flowCode other than the three listed, for example an empty string, ends up
                // here.
                title = "REQUEST LOAN";

            }

        } catch (Exception e) {
            e.printStackTrace();

        }


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white_status_bar));

        Typeface myTypeface = Typeface.createFromAsset(MkServicesActivity.this.getAssets(), "fonts/Roboto-Light.ttf");
        setContentView(R.layout.fragment_login7);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        TextView titleView = toolbar.findViewById(R.id.toolbarTv);
        titleView.setTypeface(myTypeface);
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setText(title);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Called only after actionBar and toolbar are both set up.
        AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.white);

        ServiceSelection fragment = new ServiceSelection();
        FragmentManager mgr = getSupportFragmentManager();
        FragmentTransaction mTransaction = mgr.beginTransaction();
        mTransaction.replace(R.id.accounts_content_frame, fragment);
        mTransaction.commit();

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
