package com.velrotro.android;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import app.view.ActivityHost;
import androidx.core.content.ContextCompat;

/**
 * Shows a spinner while RequestFetchTask loads billers, hiding the list and the empty view until
 * it finishes.
 */
public class InitializeBillersActivity extends ActivityHost {

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public MyApplication app;

    public static boolean billersReady;
    public static boolean useCache = true;
    public ActionBar actionBar;
    public static int defaultMode;

    static {
        // The value is read but not used
        boolean enabled = AppFlags.enabled;
        // Every load of this class resets the static defaultMode to 1.
        defaultMode = 1;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        setContentView(R.layout.spinner_layout);
        app = (MyApplication) getApplication();
        Typeface typeFaceRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.pageTitle);
        title.setTypeface(typeFaceRegular);
        toolbar.setBackgroundResource(android.R.color.white);
        title.setText("Pay Bill");
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Pay Bill");

        prefs = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", 0);
        prefsEditor = prefs.edit();

        ListView list= (ListView) findViewById(android.R.id.list);
        ProgressBar progress = (ProgressBar) findViewById(R.id.progress);

        RelativeLayout empty = (RelativeLayout) findViewById(R.id.empty);
        list.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        // The thread pool executor lets this task run in parallel with other AsyncTasks instead of
        // waiting on the serial default.
        new RequestFetchTask(InitializeBillersActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
            	this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
