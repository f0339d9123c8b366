/*
 * Hosts a DashboardFragment with category 1 under a toolbar titled in the regular font, and
 * finishes when the up button is pressed. The status bar uses its own colour resource rather than
 * the ones the other screens use.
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

public class BankingVoomaActivity extends AppCompatActivity
{
    public ActionBar actionBar;

    public BankingVoomaActivity()
    {
        new ArrayList();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MyApplication app = (MyApplication)getApplication();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_vooma));
        setContentView(R.layout.activity_banking_vooma);
        Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(regularFont);
        // The title is a fixed English literal; this screen does not consult the language setting.
        title.setText("SERVICES");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.onboarding_brand);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        DashboardFragment dashboardFragment = new DashboardFragment();
        Bundle args = new Bundle();
        // Category 1 under "SVCCATID" distinguishes this dashboard from the one hosted with 0. The
        // arguments are set before the commit so the fragment has them when it is created.
        args.putInt("SVCCATID", 1);
        dashboardFragment.setArguments(args);
        // show the fragment in the content frame
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace drops any fragment already in content_frame; because this runs on every
        // onCreate, that also happens after recreation.
        transaction.replace(R.id.content_frame, dashboardFragment);
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Up arrow: finishing returns to the previous screen in the task.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }
}
