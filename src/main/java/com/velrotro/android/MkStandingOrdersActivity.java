/*
 * Opens the standing-order setup screen. It tints the status bar, sets a fixed action-bar title on
 * the toolbar from fragment_login6 and places a new TransferFragment in the content frame. The up
 * arrow finishes the activity.
 */
package com.velrotro.android;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


import java.util.ArrayList;

public class MkStandingOrdersActivity extends AppCompatActivity {
    public ActionBar actionBar;
    ArrayList<String> test = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.less_grey));
        setContentView(R.layout.fragment_login6);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The local bar is also kept in the actionBar field so it stays reachable after onCreate
        // returns.
        this.actionBar = actionBar;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Setup Standing Order");
        TransferFragment fragment = new TransferFragment();
        FragmentManager mgr = getSupportFragmentManager();
        FragmentTransaction mTransaction = mgr.beginTransaction();
        mTransaction.replace(R.id.accounts_content_frame, fragment);
        mTransaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow finishes the activity; any other item goes to the superclass.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
