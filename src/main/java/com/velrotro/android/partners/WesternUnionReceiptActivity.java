/*
 * Shows a receipt. onCreate tints the status bar, inflates the dashboard layout, colors the
 * toolbar with primary_blue and a bold white title, makes it the action bar with an up arrow and
 * attaches a SwitchClickListener built with 9. It then commits a new receipt fragment into
 * content_frame. The fragment is kept in a field so onRequestPermissionsResult can call
 * onPermissionGranted on it when request code 13 is granted. Both the home item and an item with
 * the relative_layout id finish the activity.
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

import app.transfer.WesternUnionReceiptFragment;
import androidx.core.content.ContextCompat;

/**
 * Hosts the Western Union receipt fragment.
 */
public class WesternUnionReceiptActivity extends AppCompatActivity {
    /**
     * Set on every onCreate to a fresh fragment, so after recreation it points at the replacement
     * rather than at any fragment restored earlier.
     */
    public WesternUnionReceiptFragment contentFragment;
    public ActionBar actionBar;

    public WesternUnionReceiptActivity() {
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
        // Shares the dashboard layout with other hosts here, so the same toolbar and content_frame
        // ids are found below.
        this.setContentView(R.layout.western_union_dashboard);

        Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.ttf");
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.primary_blue);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        RelativeLayout layout = toolbar.findViewById(R.id.relative_layout);
        textView.setTypeface(boldTypeface);
        textView.setTextColor(getResources().getColor(android.R.color.white));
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
        layout.setOnClickListener(new SwitchClickListener(9, this));
        // A new instance is made even when savedInstanceState is non-null, and replace then
        // removes any restored receipt fragment.
        contentFragment = new WesternUnionReceiptFragment();
        Bundle args = new Bundle();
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
                // finish ends the receipt screen, and returning true marks the item handled.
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
        // Request code 13 is distinct from the 7 used by the form hosts; only 13 is acted on here.
        switch (requestCode) {

            case 13: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Called only when the first grant result is PERMISSION_GRANTED, and a denial
                    // does nothing. contentFragment refers to the fragment committed in onCreate.
                    contentFragment.onPermissionGranted();
                }
                break;
            }
        }
    }
}
