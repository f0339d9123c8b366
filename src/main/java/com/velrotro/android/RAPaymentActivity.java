/*
 * Shows the payment screen. It colours the status bar, installs the layout's toolbar as an action
 * bar titled "RRA Payments" with an up button, and places a PaymentDetailsFragment in the content
 * container.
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

public class RAPaymentActivity extends AppCompatActivity {
    public ActionBar actionBar;

    public RAPaymentActivity() {
        new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The flag that lets the window draw the system bar background, which
        // the status bar colour needs to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        setContentView(R.layout.activity_bundle_message);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Read after setSupportActionBar so that it returns the bar backed by the toolbar just
        // installed.
        ActionBar bar = getSupportActionBar();
        this.actionBar = bar;
        bar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setTitle("RRA Payments");
        PaymentDetailsFragment paymentDetailsFragment = new PaymentDetailsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace drops any fragment already in fragment_content, including one restored after
        // recreation. commit is asynchronous, so the fragment attaches later on the main thread.
        transaction.replace(R.id.fragment_content, paymentDetailsFragment);
        transaction.commit();
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow closes this screen instead of navigating up
        // a hierarchy.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        // Returning true marks the up press as handled, so no other handler sees it.
        return true;
    }
}
