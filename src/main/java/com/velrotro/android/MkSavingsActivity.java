/*
 * Opens a savings screen whose title depends on the static AmountEntryFragment.productType, then
 * hosts a new AmountEntryFragment. The title is worked out before the layout is inflated and is
 * written to the toolbar's text view afterwards. The up arrow finishes the activity.
 */
package com.velrotro.android;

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

import java.util.ArrayList;

public class MkSavingsActivity extends AppCompatActivity{

    public ActionBar actionBar;
    ArrayList<String> test=new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title;
        // A null productType is replaced with "" in the shared static, so the equals checks below
        // cannot throw, and later readers of the field also see "" instead of null.
        if (AmountEntryFragment.productType == null) {
            AmountEntryFragment.productType = "";
        }

        // Example: "MKFST" gives "SAVE", while "" or any code not listed falls through to "OPEN
        // FIXED SAVINGS ACCOUNT".
        if (AmountEntryFragment.productType.equals("MKTST")) {
            title = "SAVE TOWARDS TARGET";

        } else if (AmountEntryFragment.productType.equals("MKFST")) {

            title = "SAVE";
        } else if (AmountEntryFragment.productType.equals("MKTSA")) {

            title = "OPEN TARGET SAVINGS ACCOUNT";
        }else{
            title = "OPEN FIXED SAVINGS ACCOUNT";
        }


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white_status_bar));
        Typeface myTypeface=Typeface.createFromAsset(MkSavingsActivity.this.getAssets(),"fonts/Roboto-Light.ttf");
        setContentView(R.layout.fragment_login7);
        final Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        TextView titleView=toolbar.findViewById(R.id.toolbarTv);
        titleView.setTypeface(myTypeface);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        titleView.setText(title);
        titleView.setTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Runs after setSupportActionBar because it needs both actionBar and toolbar.
        AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.white);

        // Added with replace, so any fragment already in accounts_content_frame is removed first.
        AmountEntryFragment fragment = new AmountEntryFragment();
        FragmentManager mgr = getSupportFragmentManager();
        FragmentTransaction mTransaction = mgr.beginTransaction();
        mTransaction.replace(R.id.accounts_content_frame, fragment);
        mTransaction.commit();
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
