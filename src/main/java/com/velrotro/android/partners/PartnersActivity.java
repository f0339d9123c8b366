/*
 * Shows the transfers menu. onCreate tints the status bar, inflates remittance_menu_activity,
 * styles a white toolbar with a bold title and turns the toolbar into the action bar with an up
 * arrow, then puts a new RemitMenuFragment in content_frame. The fragment and the action bar are
 * kept in public fields that other code can reach once onCreate has run; both are null before
 * that. The toolbar's relative_layout gets a SwitchClickListener built with 2 and this activity,
 * and onOptionsItemSelected finishes the activity for the home item.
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

import app.transfer.RemitMenuFragment;
import androidx.core.content.ContextCompat;

/**
 * Hosts the transfers menu fragment.
 */
public class PartnersActivity extends AppCompatActivity {
    /**
     * Set in onCreate to the fragment placed in content_frame; null until then.
     */
    public RemitMenuFragment contentFragment;
    public ActionBar actionBar;

    public PartnersActivity() {
        new ArrayList<String>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MyApplication application = (MyApplication) getApplication();

        Window window = this.getWindow();
        // set the statusBarColor to color primary dark
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // The color is resolved through ContextCompat.getColor with this activity as context, so it follows
        // the activity's theme.
        int statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark);
        getWindow().setStatusBarColor(statusBarColor);
        // The layout must contain toolbar, toolbar_title, relative_layout and content_frame,
        // because the lookups and the fragment transaction below use those ids.
        this.setContentView(R.layout.remittance_menu_activity);

        Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.ttf");
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(android.R.color.white);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        RelativeLayout layout = toolbar.findViewById(R.id.relative_layout);
        textView.setTypeface(boldTypeface);
        textView.setTextColor(getResources().getColor(R.color.primary_black));
        // title
        final String title = "Transfers";

        textView.setText(title);

        this.setSupportActionBar(toolbar);
        // This is read after setSupportActionBar so it returns the toolbar-backed ActionBar rather
        // than one from the theme.
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The title and home icon are hidden so that only the custom toolbar_title view and the up
        // arrow show.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        // Removes the toolbar's default start and end insets so the custom title layout starts at
        // the edge.
        toolbar.setContentInsetsAbsolute(0, 0);
        layout.setOnClickListener(new SwitchClickListener(2, this));
        contentFragment = new RemitMenuFragment();
        Bundle args = new Bundle();
        // The fragment can read this integer through getArguments; this activity passes 0.
        args.putInt("FRAGMENTPOSITION", 0);
        contentFragment.setArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, contentFragment);
        transaction.commit();

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            // This case matches only a menu item carrying this id; taps on the relative_layout
            // view go to its click listener instead.
            case R.id.relative_layout:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
