/*
 * Hosts a CashTransferFragment under a white toolbar titled BANK TRANSFERS. The fragment's
 * arguments come from the static fields transferType, recipientId and transferMode, which a caller
 * sets before starting this activity; if they were never set, the defaults "0", 0 and 0 are used.
 * Home and Back both just finish the activity.
 */
package com.velrotro.android;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FundsTransferActivity extends AppCompatActivity {

    /**
     * These fields are static and never reset here, so a later launch reuses the last values set.
     */
    public static int transferMode;
    public static long recipientId;
    public static String transferType = "0";
    public ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication application = (MyApplication) this.getApplication();

        Window window = getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.status_bar_insurance));

        setContentView(R.layout.activity_auto);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setTypeface(typeface);

        toolbar.setBackgroundResource(android.R.color.white);
        titleView.setTextColor(getResources().getColor(R.color.color_mainBackground));

        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);

        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.color_mainBackground);
        titleView.setText("BANK TRANSFERS");

        CashTransferFragment newDetailsFragment = CashTransferFragment.newInstance(
                transferType, recipientId, transferMode);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // replace runs on every onCreate, including recreation, so a fragment built from the
        // current static values always replaces any restored one.
        transaction.replace(R.id.right_fragment, newDetailsFragment);

        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        finish();
    }
}
