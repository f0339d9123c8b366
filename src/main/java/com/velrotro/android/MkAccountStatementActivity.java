/*
 * Opens a statement screen. It inflates the layout, sets a fixed toolbar title in the Roboto Light
 * typeface, enables the up arrow and places a new AccountSession fragment in the content frame.
 * The up arrow finishes the activity.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


public class MkAccountStatementActivity extends AppCompatActivity {
    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login7);
        MyApplication app = (MyApplication) getApplication();
        Typeface myTypeface = Typeface.createFromAsset(MkAccountStatementActivity.this.getAssets(), "fonts/Roboto-Light.ttf");
        // Kept in a field, unlike the local ActionBar, so it stays reachable after onCreate
        // returns.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleView = toolbar.findViewById(R.id.toolbarTv);
        titleView.setTypeface(myTypeface);
        titleView.setText("KCB M-PESA Statement");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        AccountSession fragment = new AccountSession();
        FragmentManager mgr = getSupportFragmentManager();
        FragmentTransaction mTransaction = mgr.beginTransaction();
        // replace removes any fragment already in accounts_content_frame before adding this one.
        mTransaction.replace(R.id.accounts_content_frame, fragment);
        mTransaction.commit();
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
