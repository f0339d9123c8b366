/*
 * Opens a news screen that hosts HeadlinesFragment under a toolbar titled News. Before the
 * fragment is added, the static list NewsActivity.searchResultTabs is reset to one News record
 * whose note is the static articleSource, empty unless something assigned it. It also checks for a
 * pending app invitation through a Google API client bound to its lifecycle.
 */
package com.velrotro.android;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Objects;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.appinvite.AppInvite;

public class NewsOpenArticleActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    public static String articleSource = "";

    public ActionBar actionBar;

    public NewsOpenArticleActivity() {
        new ArrayList<>();
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionInfo) {
        Objects.toString(connectionInfo);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_primary_dark));

        // Add account services
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        // enableAutoManage connects and disconnects the client with this activity's lifecycle and
        // sends connection failures it cannot resolve to onConnectionFailed.
        builder.enableAutoManage(this, this);
        builder.addApi(AppInvite.API);
        GoogleApiClient client = builder.build();
        // false stops the invitation's deep link from being launched automatically; the result
        // goes to InviteEventHandler instead.
        AppInvite.AppInviteApi.getInvitation(client, this, false).setResultCallback(new InviteEventHandler(this, 9));

        setContentView(R.layout.generic_search_results_view);
        Toolbar toolbar = findViewById(R.id.app_bar);
        toolbar.setBackgroundResource(R.color.color_primary);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("News");

        RecordItem newsRecord = new RecordItem(102, "News");
        newsRecord.note = articleSource;
        ArrayList records = NewsActivity.searchResultTabs;
        // Clearing first leaves exactly one record in the shared list, whatever an earlier screen
        // put there.
        records.clear();
        records.add(newsRecord);

        HeadlinesFragment frag = HeadlinesFragment.newInstance(0, 4);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.genericSearchResultsRootView, frag);
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's home button closes this screen and returns to the one below it.
        if (itemId == android.R.id.home) {
            finish();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
