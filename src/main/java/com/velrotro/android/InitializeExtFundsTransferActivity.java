/*
 * Opens the bank picker. The toolbar gets a light Roboto "Select Bank" title and a home button,
 * and a BankSearchFragment is placed into frame_container with an argument bundle. Choosing the
 * home item finishes the activity.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class InitializeExtFundsTransferActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.main));
        setContentView(R.layout.activity_base);
        Typeface typeFaceRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.pageTitle);
        title.setTypeface(typeFaceRegular);
        title.setText("Select Bank");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The bundle carries no keys, but setting it means the fragment's getArguments returns an
        // empty bundle rather than null.
        Fragment rmtCodeFragment = new BankSearchFragment();
        Bundle args = new Bundle();
        rmtCodeFragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container, rmtCodeFragment);
        transaction.commit();

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here; returning true marks the event as consumed, and any
        // other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
