/*
 * Opens the loan repayment screen with a white toolbar whose own title view shows the text in a
 * light Roboto face, then places a LoaderFragment in the content container. onCreate styles the
 * window and toolbar before installing the toolbar as the action bar, enables the up button, and
 * recolours it through a helper. Pressing up finishes the activity.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class RepayMobiloanActivity extends AppCompatActivity {
    public ActionBar actionBar;

    public RepayMobiloanActivity() {
        new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorSplashStatusBar));
        setContentView(R.layout.action_bar_body_trb);
        // Read from assets on every onCreate; createFromAsset throws if the font file is absent.
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        textView.setTypeface(lightFont);
        toolbar.setBackgroundResource(android.R.color.white);
        textView.setTextColor(getResources().getColor(R.color.colorPrimaryLightStatusBar));
        textView.setText("REPAY LOAN");
        setSupportActionBar(toolbar);
        // Non-null only because setSupportActionBar ran just before with the toolbar.
        ActionBar bar = getSupportActionBar();
        this.actionBar = bar;
        bar.setDisplayHomeAsUpEnabled(true);

        this.actionBar.setTitle("Repay Loan");
        // The toolbar shows its own title view, so the bar's title stays hidden.
        this.actionBar.setDisplayShowTitleEnabled(false);
        // Receives the bar, the toolbar and the same colour resource as the title text, after the
        // up button is enabled.
        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, this.actionBar, toolbar, R.color.colorPrimaryLightStatusBar);
        LoaderFragment paymentFragment = new LoaderFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container, including a restored one. commit
        // executes asynchronously.
        transaction.replace(R.id.fragment_content, paymentFragment);
        transaction.commit();
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home (up) button is consumed, and it ends the screen.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
