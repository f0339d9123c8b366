/*
 * Shows the transaction alerts screen. onCreate tints the status bar, installs the layout's
 * toolbar as the action bar with an up button and a fixed title, places a RecordListFragment into
 * frame_container, and reports an "Inbox Screen" view to the application's analytics tracker. The
 * up button closes the activity instead of navigating to a parent.
 */
package com.velrotro.android;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class InboxActivity extends AppCompatActivity{
    public ActionBar actionBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The window has to draw system bar backgrounds for the status bar color set on the next
        // line to show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.main));
        setContentView(R.layout.activity_alerts);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must become the support action bar before getSupportActionBar can return it,
        // so the action bar calls below depend on this order.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Transaction Alerts");

        RecordListFragment alerts = new RecordListFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container, alerts);
        transaction.commit();

        MyApplication app = (MyApplication) getApplication();
        Tracker tracker = app.getTracker();
        // The screen name is set on the shared tracker, so it also labels later hits sent through
        // it until another screen sets its own.
        tracker.setScreenName("Inbox Screen");
        HitBuilders.ScreenViewBuilder eventBuilder = new HitBuilders.ScreenViewBuilder();
        tracker.send(eventBuilder.build());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
