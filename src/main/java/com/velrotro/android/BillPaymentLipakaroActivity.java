/*
 * Sets up the same white toolbar and shared layout as the bill payment screen, but with a fixed
 * title and a LipaKaroPaymentFragment as its content. The title does not depend on the selected
 * biller, the redeem flag or the language. Unlike the bill payment screen, the fragment is
 * replaced on every onCreate, including after recreation.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Lipa Karo screen: LipaKaroPaymentFragment under a fixed title.
 */
public class BillPaymentLipakaroActivity extends AppCompatActivity
{
    public ActionBar actionBar;

    public BillPaymentLipakaroActivity()
    {
        new ArrayList();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // leftover biller checks; their results are unused
        if(!InitializeBillersActivity.redeemEnabled && BillerPaymentFragment.selectedBiller != null && !BillerPaymentFragment.selectedBiller.name.equals("MPESAPAYBILL") && BillerPaymentFragment.selectedBiller != null && !BillerPaymentFragment.selectedBiller.name.equals("MPESAPAYTILL") && BillerPaymentFragment.selectedBiller != null && !BillerPaymentFragment.selectedBiller.name.equals("MPESABUYFLOAT") && BillerPaymentFragment.selectedBiller != null && !BillerPaymentFragment.selectedBiller.name.equals("VOOMAWITHDRAW") && BillerPaymentFragment.selectedBiller != null && !BillerPaymentFragment.selectedBiller.name.equals("VOOMAPAYBILL") && BillerPaymentFragment.selectedBiller != null && !BillerPaymentFragment.selectedBiller.name.equals("VOOMABUYFLOAT") && BillerPaymentFragment.selectedBiller != null) {
            BillerPaymentFragment.selectedBiller.name.equals("VOOMAPAYTILL");
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int statusColor = ContextCompat.getColor(this, R.color.status_bar_insurance);
        getWindow().setStatusBarColor(statusColor);
        setContentView(R.layout.activity_load_other_card);
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(lightFont);
        title.setTextColor(getResources().getColor(R.color.onboarding_brand));
        toolbar.setBackgroundResource(android.R.color.white);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // An empty action-bar title leaves toolbar_title as the only text shown in the toolbar.
        actionBar.setTitle("");
        // The layout holds the toolbars of several screens; this one uses tool_bar.
        findViewById(R.id.activity_toolbar).setVisibility(android.view.View.GONE);
        findViewById(R.id.app_toolbar).setVisibility(android.view.View.GONE);
        actionBar.setDisplayHomeAsUpEnabled(true);
        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.onboarding_brand);
        // Fixed English title; there is no language check on this screen.
        title.setText("LIPA KARO");
        LipaKaroPaymentFragment fragment = new LipaKaroPaymentFragment();
        // show the fragment in the content frame
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Because this runs on every onCreate, after recreation a new fragment takes the place of
        // the one the fragment manager restored.
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
        // 3 is the platform's SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the keyboard stays hidden when
        // the screen opens.
        getWindow().setSoftInputMode(3);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }
}
