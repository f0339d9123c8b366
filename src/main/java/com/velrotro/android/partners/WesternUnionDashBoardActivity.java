/*
 * Hosts a dashboard screen. onCreate tints the status bar, inflates the dashboard layout, gives
 * the toolbar a black background and bold title styling, and makes it the action bar with an up
 * arrow. It then replaces content_frame with a newly built dashboard fragment carrying
 * FRAGMENTPOSITION 0. The relative_layout in the toolbar gets a SwitchClickListener built with 5.
 * onOptionsItemSelected finishes the activity for the home item or an item with the
 * relative_layout id, and passes any other item to the superclass.
 */
package com.velrotro.android.partners;


import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.SwitchClickListener;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.transfer.WesternUnionFragment;
import androidx.core.content.ContextCompat;

/**
 * Hosts the Western Union dashboard fragment.
 */
public class WesternUnionDashBoardActivity extends AppCompatActivity {
    /**
     * Holds the fragment instance this onCreate committed; it is replaced with a new one each time
     * the activity is created again.
     */
    public WesternUnionFragment contentFragment;
    public ActionBar actionBar;

    public WesternUnionDashBoardActivity() {
        new ArrayList<String>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MyApplication application = (MyApplication) getApplication();

        Window window = this.getWindow();
        // set the statusBarColor to color primary dark
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        int statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark);
        getWindow().setStatusBarColor(statusBarColor);
        // This layout, like the shared menu layout used by the other hosts, must supply the
        // toolbar, toolbar_title, relative_layout and content_frame ids.
        this.setContentView(R.layout.western_union_dashboard);

        Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.ttf");
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(android.R.color.black);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        RelativeLayout layout = toolbar.findViewById(R.id.relative_layout);
        textView.setTypeface(boldTypeface);
        textView.setTextColor(getResources().getColor(R.color.primary_black));
        // title
        final String title = "";

        textView.setText(title);

        // setSupportActionBar throws IllegalStateException if the window theme already provides an
        // action bar, so the theme used with this activity must not provide one.
        this.setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        toolbar.setContentInsetsAbsolute(0, 0);
        layout.setOnClickListener(new SwitchClickListener(5, this));
        contentFragment = new WesternUnionFragment();
        Bundle args = new Bundle();
        args.putInt("FRAGMENTPOSITION", 0);
        contentFragment.setArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // If the FragmentManager restored a fragment into content_frame, replace removes it before
        // adding the new one.
        transaction.replace(R.id.content_frame, contentFragment);
        transaction.commit();

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                // Returning true stops the framework from dispatching the item further.
                return true;
            case R.id.relative_layout:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
