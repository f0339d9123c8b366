/*
 * Shows a bank search screen. onCreate tints the status bar, inflates the single_screen layout,
 * puts a Roboto Light title in the toolbar and installs the toolbar as the action bar, then places
 * a new BankSearchFragment in content_frame. onOptionsItemSelected closes the activity when the
 * home item is chosen.
 */
package com.velrotro.android.partners;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrotro.android.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.transfer.BankSearchFragment;

/**
 * Hosts the bank search fragment.
 */
public class FetchBanksActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        // set the statusBarColor to color primary dark
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // Resources.getColor resolves the color without the activity theme. setStatusBarColor only
        // takes effect while the flag added above is set.
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        // This must come before the findViewById calls below, which search this layout and return
        // null before it is inflated.
        this.setContentView(R.layout.single_screen);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");


        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.primary_blue);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setTypeface(face);
        // title
        final String title = "Select Bank";

        textView.setText(title);

        this.setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // This only enables the home button; up-arrow display is not turned on here, unlike the
        // other activities in this package.
        actionBar.setHomeButtonEnabled(true);

        final Fragment fragment = new BankSearchFragment();

        Bundle args = new Bundle();
        // The arguments Bundle is empty, so no keys are passed to the fragment.
        fragment.setArguments(args);


        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        // replace runs on every onCreate, including recreation, so a fragment restored into
        // content_frame is swapped for a new one.
        transaction.commit();

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // finish ends this activity without consulting a parent activity, and returning
                // true marks the item as handled.
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
