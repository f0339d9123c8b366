/*
 * Shows a searchable currency list inside the shared remittance_menu_activity layout. onCreate
 * keeps a fixed order: window flag and status bar color, content view, toolbar styling,
 * setSupportActionBar, then action bar display options and a click listener built with 4 on
 * relative_layout. Last, a new SearchableBeneficiaryFragment with FRAGMENTPOSITION 0 replaces
 * whatever is in content_frame. The home item and an item with the relative_layout id both finish
 * the activity.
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

import app.transfer.SearchableBeneficiaryFragment;
import androidx.core.content.ContextCompat;

/**
 * Hosts the currency selection fragment.
 */
public class WesternUnionCurrencyActivity extends AppCompatActivity {
    /**
     * Assigned once per onCreate; other code that reads it before onCreate gets null.
     */
    public SearchableBeneficiaryFragment contentFragment;
    public ActionBar actionBar;

    public WesternUnionCurrencyActivity() {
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
        // The resolved color int is applied directly. ContextCompat.getColor throws
        // Resources.NotFoundException if the id is missing.
        getWindow().setStatusBarColor(statusBarColor);
        this.setContentView(R.layout.remittance_menu_activity);

        Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.ttf");
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(android.R.color.white);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        RelativeLayout layout = toolbar.findViewById(R.id.relative_layout);
        textView.setTypeface(boldTypeface);
        // Resources.getColor here resolves without the activity theme, unlike the status bar color
        // above.
        textView.setTextColor(getResources().getColor(R.color.primary_black));
        // title
        final String title = "Select Currency";

        textView.setText(title);

        this.setSupportActionBar(toolbar);
        // Stored in the public field so code holding this activity can adjust the same ActionBar
        // after onCreate.
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        // Shows the up arrow; its taps arrive in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        toolbar.setContentInsetsAbsolute(0, 0);
        layout.setOnClickListener(new SwitchClickListener(4, this));
        contentFragment = new SearchableBeneficiaryFragment();
        Bundle args = new Bundle();
        args.putInt("FRAGMENTPOSITION", 0);
        // Arguments are attached before the transaction, while the fragment is not yet added to a
        // FragmentManager.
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
            case R.id.relative_layout:
                finish();
                return true;
            // Any other item goes to the superclass handling.
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
