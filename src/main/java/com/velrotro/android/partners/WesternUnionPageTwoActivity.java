/*
 * Hosts the second form step. onCreate tints the status bar, styles a white toolbar with a bold
 * black title, makes it the action bar with an up arrow and attaches a SwitchClickListener built
 * with 8. It then shows the form fragment in content_frame, reusing a restored one after
 * recreation and committing a new one otherwise. When permission request 7 comes back granted, it
 * calls openContacts on that fragment, which is why the fragment is kept in a field. Both the home
 * item and an item with the relative_layout id finish the activity.
 */
package com.velrotro.android.partners;


import android.content.pm.PackageManager;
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

import app.transfer.WesternUnionFormFragment;
import androidx.core.content.ContextCompat;

/**
 * Hosts the second Western Union form fragment.
 */
public class WesternUnionPageTwoActivity extends AppCompatActivity {
    /**
     * Read by onRequestPermissionsResult. onCreate sets it on every path, either to the restored
     * fragment or to a new one.
     */
    public WesternUnionFormFragment contentFragment;
    public ActionBar actionBar;

    public WesternUnionPageTwoActivity() {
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
        final String title = "";

        textView.setText(title);

        this.setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        toolbar.setContentInsetsAbsolute(0, 0);
        layout.setOnClickListener(new SwitchClickListener(8, this));
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // Assumes content_frame holds only this form fragment type, because the cast throws
            // ClassCastException for any other. A null result is kept and handled below.
            contentFragment = (WesternUnionFormFragment) fragmentManager.findFragmentById(R.id.content_frame);
        }
        // Creating a fragment only when none was restored keeps a single form instance in
        // content_frame, with its saved state, across recreation.
        if (contentFragment == null) {
            contentFragment = new WesternUnionFormFragment();
            Bundle args = new Bundle();
            args.putInt("FRAGMENTPOSITION", 0);
            // Arguments go on before the commit, while the fragment is not yet attached.
            contentFragment.setArguments(args);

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
            // The relative_layout id is handled like home and ends the activity.
            case R.id.relative_layout:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            // Code 7 must match the request code used when this permission was asked for; other
            // codes are ignored.
            case 7: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Runs only when the first result is PERMISSION_GRANTED; a denial leaves the
                    // fragment untouched. contentFragment is set by onCreate, which runs before
                    // any permission result reaches this activity.
                    contentFragment.openContacts();
                }
                break;
            }
        }
    }

}
