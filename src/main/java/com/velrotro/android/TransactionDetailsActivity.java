/*
 * Hosts an amount entry fragment under a toolbar whose up arrow closes the screen. onCreate sets
 * the toolbar as the action bar, keeps that action bar in a field, and swaps the fragment into
 * fragment_container. onOptionsItemSelected finishes the activity on the home item.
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

/**
 * Shows an amount entry fragment under a toolbar titled "Transaction Detail".
 */
public class TransactionDetailsActivity extends AppCompatActivity {

    public TransactionDetailsActivity() {
        ArrayList<String> history = new ArrayList<>();
    }

    /**
     * Assigned in onCreate once the toolbar has become the support action bar; it is null before
     * that point.
     */
    public ActionBar actionBar;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor( getResources().getColor(R.color.colorPrimaryDark));
        setContentView(R.layout.activity_transaction_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);


        actionBar.setTitle("Buy Airtime");
        actionBar.setTitle("Transaction Detail");

        AmountFragment fragment = new AmountFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Because this runs on every onCreate, including recreation with saved state, a fresh
        // fragment replaces whatever the container held. commit schedules the change instead of
        // applying it at once. The transaction is not added to the back stack, so pressing back
        // leaves the activity.
        transaction.replace(R.id.fragment_container,  fragment);
        transaction.commit();

    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
