/*
 * Hosts a BalanceFragment in the content frame under a white toolbar whose title follows the app's
 * language setting. onCreate does all of the setup in a fixed order: window colours, layout,
 * toolbar, and then the fragment transaction. The only other behaviour is that the toolbar's up
 * button finishes the activity.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BalanceEnquiryActivity extends AppCompatActivity
{
    public ActionBar actionBar;
    public MyApplication app;

    public BalanceEnquiryActivity()
    {
        new ArrayList();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Kept in a field so the language setting can be read below; the cast works only if the
        // running Application object is a MyApplication, otherwise it throws ClassCastException.
        app = (MyApplication)getApplication();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_insurance));
        setContentView(R.layout.activity_balance_enquiry);
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setBackgroundResource(android.R.color.white);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(lightFont);
        title.setTextColor(getResources().getColor(R.color.onboarding_brand));
        // Only the exact string "FR" selects the French resource; any other value, including
        // lower-case "fr", gets the English literal. A null language throws here, because equals
        // is called on it.
        if (app.settings.language.equals("FR"))
            title.setText(R.string.account_balance_fr);
        else
            title.setText("ACCOUNT BALANCE");
        // The toolbar must be installed as the action bar before getSupportActionBar is read, so
        // that the up flag below applies to this toolbar.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.onboarding_brand);
        BalanceFragment balanceFragment = new BalanceFragment();
        // show the fragment in the content frame
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever is already in content_frame. Because this runs on every
        // onCreate, a recreated activity also gets a fresh BalanceFragment in place of the
        // restored one.
        transaction.replace(R.id.content_frame, balanceFragment);
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // android.R.id.home is the id delivered for the up arrow enabled in onCreate;
            // finishing returns to whichever screen started this one.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }
}
