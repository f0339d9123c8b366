/*
 * Shows a DashboardFragment configured with category 0 under a brand-coloured toolbar. The title
 * follows the language setting, and the activity finishes when the up button is pressed.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BankingAltActivity extends AppCompatActivity
{
    public MyApplication app;

    public BankingAltActivity()
    {
        new ArrayList();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        app = (MyApplication)getApplication();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_insurance));
        setContentView(R.layout.activity_banking_alt);
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // This toolbar takes the brand colour as its background, unlike the white toolbars of the
        // other screens in this package. The title text colour is left as the layout sets it.
        toolbar.setBackgroundResource(R.color.onboarding_brand);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(lightFont);
        // The English title is set first and replaced only when the language is exactly "FR". A
        // null language throws on the equals call, after the English title has already been set.
        title.setText("Transact");
        if (app.settings.language.equals("FR"))
            title.setText(R.string.transact_fr);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        // Arguments are attached before the transaction so the fragment has them when it is
        // created; the key "SVCCATID" carries 0 here and 1 in the other dashboard host.
        args.putInt("SVCCATID", 0);
        fragment.setArguments(args);
        // show the fragment in the content frame
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace runs on every onCreate, including after recreation, so a fresh fragment with
        // these arguments takes the place of any restored one.
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }
}
