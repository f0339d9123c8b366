/*
 * Hosts an amount entry step. onCreate tints the status bar, inflates the dashboard layout, gives
 * the toolbar a black background with a bold white title, makes it the action bar with an up arrow
 * and attaches a SwitchClickListener built with 7. On a first launch it commits a new
 * AmountEntryFragment into content_frame; on recreation it reuses the fragment the FragmentManager
 * restored there. onOptionsItemSelected finishes on the home item or an item with the
 * relative_layout id, and onRequestPermissionsResult recognizes request code 7.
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

import app.transfer.AmountEntryFragment;
import androidx.core.content.ContextCompat;

/**
 * Hosts the amount entry fragment.
 */
public class WesternUnionPageThreeActivity extends AppCompatActivity {
    /**
     * Starts null, and the null check in onCreate depends on that, since each recreation makes a
     * new activity instance.
     */
    public AmountEntryFragment contentFragment;
    public ActionBar actionBar;

    public WesternUnionPageThreeActivity() {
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
        this.setContentView(R.layout.western_union_dashboard);

        Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.ttf");
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(android.R.color.black);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        RelativeLayout layout = toolbar.findViewById(R.id.relative_layout);
        textView.setTypeface(boldTypeface);
        textView.setTextColor(getResources().getColor(android.R.color.white));
        // title
        final String title = "Enter Amount";

        textView.setText(title);

        this.setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        toolbar.setContentInsetsAbsolute(0, 0);
        layout.setOnClickListener(new SwitchClickListener(7, this));
        // Fetched once and used both to look up a restored fragment and to run the transaction.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // The cast assumes content_frame can only hold an AmountEntryFragment, because another
            // type would throw ClassCastException. A null lookup leaves the field null.
            contentFragment = (AmountEntryFragment) fragmentManager.findFragmentById(R.id.content_frame);
        }
        // True on a first launch, and on a recreation where nothing was restored into
        // content_frame.
        if (contentFragment == null) {
            contentFragment = new AmountEntryFragment();
            Bundle args = new Bundle();
            args.putInt("FRAGMENTPOSITION", 0);
            contentFragment.setArguments(args);

            // Skipped when a restored fragment exists, so its state survives recreation instead of
            // being replaced.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, contentFragment);
            transaction.commit();
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.relative_layout:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 7 is handled; any other code does nothing.
        switch (requestCode) {

            // Code 7 must match the code passed when the permission was requested for this
            // activity.
            case 7: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
                break;
            }
        }
    }

}
