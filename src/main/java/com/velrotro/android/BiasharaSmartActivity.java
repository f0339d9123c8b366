/*
 * Shows a PagerFragment in the content frame under a flat toolbar with a custom up indicator and a
 * white HTML-styled title, and finishes when the home item is selected.
 */
package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BiasharaSmartActivity extends AppCompatActivity
{
    public ActionBar actionBar;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_primary));
        setContentView(R.layout.activity_load_other_card);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Elevation 0 removes the action bar's shadow, so the bar sits flush with the fragment
        // below it.
        actionBar.setElevation(0);
        actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.bg_biasharasmartactivity));
        actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.bg_biasharasmartactivity));
        // Html.fromHtml turns the font tag into a coloured span, so the title shows in white
        // (#ffffff) without a custom title view.
        actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>Biashara Smart</font>"));
        PagerFragment fragment = new PagerFragment();
        // show the fragment in the content frame
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace runs on every onCreate, so after recreation a new PagerFragment takes the place
        // of the restored one.
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
        Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        getSharedPreferences("demoWalletPrefs", Context.MODE_PRIVATE);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The home item finishes this activity; any other item goes to the base class.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }
}
