/*
 * Loading screen for school payments under the Lipa Karo title. onCreate styles a white toolbar
 * and shows the spinner layout's progress bar. The shared SavedSchoolsFragment.schoolList then
 * decides whether the activity moves straight on through openUserSchools or first runs a
 * DataLoadTask on the thread pool.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.Intent;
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
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import androidx.core.content.ContextCompat;

/**
 * Skips loading when the schools are already cached in SavedSchoolsFragment.schoolList; otherwise
 * DataLoadTask fetches them.
 */
public class InitializeSchoolsActivity extends AppCompatActivity {
    public static final int STATE_INIT = 0;
    public SharedPreferences.Editor prefsEditor;
    public MyApplication app;
    public ActionBar actionBar;

    static {
        // The value is read but not used
        boolean enabled = MyBillsFragment.enabled;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        Typeface typeFaceRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        // setContentView must come before the toolbar and spinner lookups below, or findViewById
        // returns null for them.
        setContentView(R.layout.spinner_layout);
        app = (MyApplication) getApplication();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.pageTitle);
        title.setTextColor(getResources().getColor(R.color.colorPrimary));
        title.setTypeface(typeFaceRegular);
        toolbar.setBackgroundResource(android.R.color.white);
        title.setText("LIPA KARO");
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.colorPrimary);

        SharedPreferences prefs = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        ListView list= (ListView) findViewById(android.R.id.list);
        ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
        RelativeLayout empty = (RelativeLayout) findViewById(R.id.empty);
        list.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        // This check relies on schoolList never being null; an empty list is what marks the
        // schools as not yet loaded.
        if (!SavedSchoolsFragment.schoolList.isEmpty())
            this.openUserSchools();
        else
            new DataLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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

    /**
     * Starts UserSchoolsActivity whether or not schoolList has entries, so callers need not check
     * the list first. This activity is not finished here, so it stays on the back stack behind the
     * schools screen.
     */
    public final void openUserSchools() {
        ArrayList schools = SavedSchoolsFragment.schoolList;
        schools.size();
        if (!schools.isEmpty()){
            Intent searchIntent = new Intent(InitializeSchoolsActivity.this, UserSchoolsActivity.class);
            startActivity(searchIntent);
        } else {
            Intent searchIntent = new Intent(InitializeSchoolsActivity.this, UserSchoolsActivity.class);
            startActivity(searchIntent);
        }
    }
}
