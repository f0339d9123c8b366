/*
 * Loading screen for the Lipa Karo flow. onCreate connects to the App Invite API to look for an
 * invitation, styles a white toolbar with a "LIPA KARO" title, leaves only the progress bar of the
 * spinner layout visible, and starts a BillerSearchTask for this activity on the thread pool.
 * Invitation results go to an InviteEventHandler, and connection failures go to
 * onConnectionFailed, with the activity acting as that listener.
 */
package com.velrotro.android;

import android.content.Context;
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

import java.util.Objects;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.appinvite.AppInvite;

public class InitializeLipaKaroActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener{
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public MyApplication application;
    public ActionBar actionBar;
    public static boolean lipaReady = true;
    /** Copied to UserBillerAccountsActivity.accountsFlag before the Lipa Karo screen starts. */
    public static boolean accountsFlag;

    static {
        // The value is read but not used
        boolean enabled = MyBillsFragment.enabled;
    }

    @Override
    public final void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        GoogleApiClient.Builder googlePlayBuilder = new GoogleApiClient.Builder(this);
        // enableAutoManage ties the client to this activity's lifecycle, connecting it on start
        // and disconnecting it on stop, and reports unresolved connection failures to the listener
        // passed as the second argument.
        googlePlayBuilder.enableAutoManage(this, this);
        googlePlayBuilder.addApi(AppInvite.API);
        GoogleApiClient appClient = googlePlayBuilder.build();
        // Passing false tells getInvitation not to launch the invitation's deep link itself; the
        // result is delivered to InviteEventHandler along with this activity and the value 3.
        AppInvite.AppInviteApi.getInvitation(appClient, this, false).setResultCallback(new InviteEventHandler(this, 3));
        setContentView(R.layout.spinner_layout);
        application = (MyApplication) getApplication();
        Typeface typeFaceRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is white here, so the title is drawn in colorPrimary instead.
        toolbar.setBackgroundResource(android.R.color.white);
        TextView title = (TextView) toolbar.findViewById(R.id.pageTitle);
        title.setTypeface(typeFaceRegular);
        title.setTextColor(getResources().getColor(R.color.colorPrimary));
        title.setText("LIPA KARO");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.colorPrimary);

        // The biller, school and payment form screens open the same preferences file name, so they
        // all share one store.
        preferences = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        editor = preferences.edit();

        ListView list= (ListView) findViewById(android.R.id.list);
        ProgressBar progress = (ProgressBar) findViewById(R.id.progress);

        RelativeLayout empty = (RelativeLayout) findViewById(R.id.empty);
        // Until the task delivers results, only the progress bar is visible; the list and the
        // empty view stay hidden.
        list.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);

        // THREAD_POOL_EXECUTOR lets the search run alongside other AsyncTasks rather than queue
        // behind them on the default serial executor; the task gets no string parameters.
        new BillerSearchTask(InitializeLipaKaroActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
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

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        Objects.toString(result);
    }
}
