/*
 * Opens the biller payment form under a white toolbar whose title is picked from two static
 * values: the redeem flag and the currently selected biller's name. onCreate reads them before any
 * layout work, so they must be set before this activity starts. A BillerPaymentFragment is added
 * only on a fresh start; after recreation, the copy restored by the fragment manager stays in
 * place.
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

public class BillPaymentActivity extends AppCompatActivity
{
    public ActionBar actionBar;

    public BillPaymentActivity()
    {
        new ArrayList();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String title;
        // The redeem flag wins over any biller. Otherwise the name is matched exactly against
        // seven codes; the two pay-till codes both give "BUY GOODS", and a null biller or an
        // unknown name falls back to "PAY BILL", the same title the first code gives.
        if(InitializeBillersActivity.redeemEnabled)
            title = "REDEEM AND PAY";
        else
        if(BillerPaymentFragment.selectedBiller != null && BillerPaymentFragment.selectedBiller.name.equals("MPESAPAYBILL"))
            title = "PAY BILL";
        else
        if(BillerPaymentFragment.selectedBiller != null && BillerPaymentFragment.selectedBiller.name.equals("MPESAPAYTILL"))
            title = "BUY GOODS";
        else
        if(BillerPaymentFragment.selectedBiller != null && BillerPaymentFragment.selectedBiller.name.equals("MPESABUYFLOAT"))
            title = "M-PESA FLOAT";
        else
        if(BillerPaymentFragment.selectedBiller != null && BillerPaymentFragment.selectedBiller.name.equals("VOOMAWITHDRAW"))
            title = "VOOMA WITHDRAW";
        else
        if(BillerPaymentFragment.selectedBiller != null && BillerPaymentFragment.selectedBiller.name.equals("VOOMAPAYBILL"))
            title = "VOOMA PAYBILL";
        else
        if(BillerPaymentFragment.selectedBiller != null && BillerPaymentFragment.selectedBiller.name.equals("VOOMABUYFLOAT"))
            title = "BUY FLOAT";
        else
        if(BillerPaymentFragment.selectedBiller != null && BillerPaymentFragment.selectedBiller.name.equals("VOOMAPAYTILL"))
            title = "BUY GOODS";
        else
            title = "PAY BILL";
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int statusColor = ContextCompat.getColor(this, R.color.status_bar_insurance);
        getWindow().setStatusBarColor(statusColor);
        setContentView(R.layout.activity_load_other_card);
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        TextView title_text = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title_text.setTypeface(lightFont);
        title_text.setTextColor(getResources().getColor(R.color.onboarding_brand));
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
        // The title chosen at the top is applied only now, once the toolbar view has been found.
        title_text.setText(title);
        // On recreation the fragment manager restores the earlier fragment; skipping the replace
        // keeps that instance instead of swapping in an empty one.
        if (savedInstanceState == null) {
        BillerPaymentFragment billPaymentFragment = new BillerPaymentFragment();
        // show the fragment in the content frame
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, billPaymentFragment);
        transaction.commit();
        }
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
