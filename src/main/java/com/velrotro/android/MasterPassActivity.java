/*
 * Builds a send-money screen. It colors the status bar, installs the layout's toolbar as the
 * action bar, chooses a title from the app's settings reference and
 * SendMoneyFragment.selectedChannel, and then attaches a new MasterPassTransferFragment. The up
 * arrow finishes the activity, and activity results are dropped.
 */
package com.velrotro.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


import java.util.ArrayList;

/**
 * Hosts a MasterPassTransferFragment and sets a channel-based title straight on the action bar.
 */
public class MasterPassActivity extends AppCompatActivity {
    public ActionBar actionBar;
    public MyApplication app;
ArrayList<String> test=new ArrayList<>();
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor takes effect only because the system-bar flag was added just before
        // it.
        getWindow().setStatusBarColor(getResources().getColor(R.color.kcbgreen));
        setContentView(R.layout.fragment_login7);
        final Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar=getSupportActionBar();
        // Uses the bar returned after setSupportActionBar, and every title branch below writes to
        // this same bar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        app = (MyApplication) getApplication();
        String title;
        // equals is called on app.settings.reference, so it must be non-null. Each of the three
        // references has its own channel list, and a channel that matches none gets "Send Money".
        if (app.settings.reference.equals("250")) {
            if (SendMoneyFragment.selectedChannel == "TGO") {
                title = "Send to Tigo";
                actionBar.setTitle(title);
            } else if (SendMoneyFragment.selectedChannel == "MTN") {
                title = "Send to MTN";
                actionBar.setTitle(title);
            } else {
                title = "Send Money";
                actionBar.setTitle(title);
            }

        } else if (app.settings.reference.equals("256")) {

            if (SendMoneyFragment.selectedChannel == "28") {
                title = "Send to Airtel";
                actionBar.setTitle(title);
            }else if (SendMoneyFragment.selectedChannel == "MTN") {
                title = "Send to MTN";
                actionBar.setTitle(title);
            }    else {
                title = "Send Money";
                actionBar.setTitle(title);
            }

        } else if(app.settings.reference.equals("255")){

            if (SendMoneyFragment.selectedChannel == "amcashin") {
                title = "Send to Airtel";
                actionBar.setTitle(title);

            } else if (SendMoneyFragment.selectedChannel == "vmcashin") {
                title = "Send to MPESA";
                actionBar.setTitle(title);
            } else if (SendMoneyFragment.selectedChannel == "tpcashin") {
                title = "Send to Tigo";
                actionBar.setTitle(title);
            } else {
                title = "Send Money";
                actionBar.setTitle(title);
            }

        }else{
            // Any other reference gets this title, whatever the channel.
            title="Send To MPESA";
            actionBar.setTitle(title);

        }

        // Held only in a local variable; nothing in this activity refers to it after the commit.
        MasterPassTransferFragment sendMoneyFragment = new MasterPassTransferFragment();
        FragmentManager mgr = getSupportFragmentManager();
        // Builds the transaction with FragmentManager.beginTransaction(), as MPESAActivity does.
        FragmentTransaction mTransaction = mgr.beginTransaction();
        mTransaction.replace(R.id.accounts_content_frame, sendMoneyFragment);
        mTransaction.commit();

    }



    /**
     * The body is empty: any result delivered to this activity is received and ignored, and super
     * is not called.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow finishes the activity; any other item goes to the superclass.
        if(itemId== android.R.id.home) {
            finish();
            return true;
        }else{
        return super.onOptionsItemSelected(item);
    }
    }
}
