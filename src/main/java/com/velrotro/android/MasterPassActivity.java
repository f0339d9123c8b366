package com.velrotro.android;

import android.content.Intent;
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
 * Hosts a SendMoneyFragment2 and sets a channel-based title straight on the action bar.
 */
public class MasterPassActivity extends p_2 {
    public c_2 actionBar;
    public MyApplication app;
ArrayList<String> test=new ArrayList<>();
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.kcbgreen));
        setContentView(R.layout.fragment_login7);
        final Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        v(toolbar);
        actionBar=t();
        actionBar.w(true);
        app = (MyApplication) getApplication();
        String title;
        // Same title choice as MPESAActivity, with the same == string matching; there is no Zantel
        // branch, and the fallback text differs.
        if (app.settings.countryCode.equals("250")) {
            if (SendMoneyFragment.selectedChannel == "TGO") {
                title = "Send to Tigo";
                actionBar.H(title);
            } else if (SendMoneyFragment.selectedChannel == "MTN") {
                title = "Send to MTN";
                actionBar.H(title);
            } else {
                title = "Send Money";
                actionBar.H(title);
            }

        } else if (app.settings.countryCode.equals("256")) {

            if (SendMoneyFragment.selectedChannel == "28") {
                title = "Send to Airtel";
                actionBar.H(title);
            }else if (SendMoneyFragment.selectedChannel == "MTN") {
                title = "Send to MTN";
                actionBar.H(title);
            }    else {
                title = "Send Money";
                actionBar.H(title);
            }

        } else if(app.settings.countryCode.equals("255")){

            if (SendMoneyFragment.selectedChannel == "amcashin") {
                title = "Send to Airtel";
                actionBar.H(title);

            } else if (SendMoneyFragment.selectedChannel == "vmcashin") {
                title = "Send to MPESA";
                actionBar.H(title);
            } else if (SendMoneyFragment.selectedChannel == "tpcashin") {
                title = "Send to Tigo";
                actionBar.H(title);
            } else {
                title = "Send Money";
                actionBar.H(title);
            }

        }else{
            title="Send To MPESA";
            actionBar.H(title);

        }

        SendMoneyFragment2 s = new SendMoneyFragment2();
        P_2 mgr = H.v();
        // Builds the transaction with the a_2 constructor rather than O_2.f as in MPESAActivity.
        a_2 mTransaction = new a_2(mgr);
        mTransaction.i(R.id.accounts_content_frame, s);
        mTransaction.e(false);

    }



    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if(itemId== android.R.id.home) {
            finish();
            return true;
        }else{
        return super.onOptionsItemSelected(item);
    }
    }
}
