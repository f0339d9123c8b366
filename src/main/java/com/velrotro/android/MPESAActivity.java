/*
 * Shows the send-money screen. It themes the toolbar, picks a title from the app's settings
 * reference and the channel stored in SendMoneyFragment.selectedChannel, then attaches a new
 * SendMoneyFragment. It also finishes the contacts permission flow: when request 7 is granted, it
 * calls the fragment's openContacts. The back button and the up arrow both finish the activity.
 */
package com.velrotro.android;

import android.content.pm.PackageManager;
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

public class MPESAActivity extends AppCompatActivity {

    /**
     * Static, so one value is shared by every instance for the life of the process; it is set to 2
     * when the class loads.
     */
    public static int transferMode = 2;

    public SendMoneyFragment sendMoneyFragment;
    public MyApplication app;
    public ActionBar actionBar;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white_status_bar));
        setContentView(R.layout.fragment_login7);
        Typeface myTypeface = Typeface.createFromAsset(MPESAActivity.this.getAssets(), "fonts/Roboto-Light.ttf");
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleView = toolbar.findViewById(R.id.toolbarTv);
        titleView.setTypeface(myTypeface);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        titleView.setTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.white);
        // app is read before the title logic, which calls equals on app.settings.reference, so
        // that reference must be non-null when onCreate runs.
        app = (MyApplication) getApplication();
        String title;
        if (app.settings.reference.equals("250")) {
            // Within each reference group, selectedChannel is checked against that group's channel
            // codes, and a channel that matches none of them gives "Send Money".
            if (SendMoneyFragment.selectedChannel == "TGO") {
                title = "Send to Tigo";
            } else if (SendMoneyFragment.selectedChannel == "MTN") {
                title = "Send to MTN";
            } else
                title = "Send Money";

        } else if (app.settings.reference.equals("256")) {

            if (SendMoneyFragment.selectedChannel == "28") {
                title = "Send to Airtel";
            }else if (SendMoneyFragment.selectedChannel == "MTN") {
                title = "Send to MTN";
            }    else
                title = "Send Money";

        } else if(app.settings.reference.equals("255")){

            if (SendMoneyFragment.selectedChannel == "amcashin") {
                title = "Send to Airtel";
            } else if (SendMoneyFragment.selectedChannel == "vmcashin") {
                title = "Send to M-PESA";
            } else if (SendMoneyFragment.selectedChannel == "tpcashin") {
                title = "Send to Tigo";
            } else if (SendMoneyFragment.selectedChannel == "zantelcashin") {
                title = "Send to EzyPesa";
            } else
                title = "Send Money";

        }else{
            // Any reference other than the three listed gets this title, whatever the channel.
            title="SEND TO MOBILE";

        }

        titleView.setText(title);

        sendMoneyFragment = new SendMoneyFragment();
        FragmentManager mgr = getSupportFragmentManager();
        FragmentTransaction mTransaction = mgr.beginTransaction();
        // sendMoneyFragment must exist before onRequestPermissionsResult, which calls into it.
        mTransaction.replace(R.id.accounts_content_frame, sendMoneyFragment);
        mTransaction.commit();

    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            // Request code 7 is the only one handled. grantResults is empty when the request is
            // interrupted, so the length check keeps index 0 in range.
            case 7: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Reached only when the first permission is granted; a denial leaves the
                    // screen unchanged.
                    sendMoneyFragment.openContacts();
                }
                return;
            }

        }
    }

    @Override
    public final void onBackPressed() {
        // Calls finish directly without calling super, so back always closes this activity.
        finish();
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
