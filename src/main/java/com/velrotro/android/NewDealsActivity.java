/*
 * Screen that hosts a DealsFragment under a transparent toolbar titled "Deals" with an up arrow,
 * and reloads that fragment's data when it comes back to the front. onCreate styles the status bar
 * and toolbar and keeps the action bar and fragment in fields. It then swaps the fragment into the
 * back_button_layout container. onResume reads a static refresh flag on PaymentsVoomaActivity and
 * clears it, so a value of 1 set elsewhere starts one BankLoadTask for the current fragment. The
 * up arrow finishes the activity.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class NewDealsActivity extends AppCompatActivity {
    public ActionBar actionBar;
    public DealsFragment dealsFragment;
    public RelativeLayout rootLayout;

    public NewDealsActivity() {
        new ArrayList();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MyApplication myApplication = (MyApplication) getApplication();
        // The flag that lets the window draw the system bar background, which
        // setStatusBarColor needs to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));
        setContentView(R.layout.activity_new_deals);
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        toolbar.setBackgroundResource(android.R.color.transparent);
        TextView textView = (TextView) toolbar.findViewById(R.id.activity_title_text);
        textView.setTypeface(lightFont);
        textView.setTextColor(getResources().getColor(R.color.toolbar_content));
        textView.setText("Deals");
        this.rootLayout = (RelativeLayout) findViewById(R.id.activity_root_layout);
        // The toolbar is installed as the action bar first, so that getSupportActionBar returns
        // the bar backed by it; the up arrow and its colour are then set on that bar.
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        this.actionBar = supportActionBar;
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, this.actionBar, toolbar, R.color.toolbar_content);
        // The fragment is kept in a field so that onResume can hand the same instance to
        // BankLoadTask.
        this.dealsFragment = new DealsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commit schedules the replacement rather than running it at once, so the fragment is
        // attached after this method returns.
        transaction.replace(R.id.back_button_layout, this.dealsFragment);
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home id is the toolbar's up arrow, which closes this screen; every other item goes
        // to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (PaymentsVoomaActivity.refreshFlag == 1) {
            // The flag is reset before the task starts, so later resumes do not reload again until
            // something sets it back to 1. The flag is consumed even when the fragment is null.
            PaymentsVoomaActivity.refreshFlag = 0;
            DealsFragment fragment = this.dealsFragment;
            if (fragment != null) {
                // The thread-pool executor lets this load run alongside other AsyncTasks instead
                // of waiting in the default serial queue; no string parameters are passed.
                new BankLoadTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
        }
    }
}
