package com.velrotro.android;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import app.account.AccountApi;
import app.api.ConnectionFailedListener;
import app.api.GoogleApiClientBuilder;
import app.auth.ApiConstants;
import app.connection.ApiClient;
import app.status.ConnectionInfo;
import app.view.ActionBarDelegate;
import app.view.ActivityHost;

import java.util.ArrayList;
import java.util.Objects;

public class NewsOpenArticleActivity extends ActivityHost implements ConnectionFailedListener {
    /**
     * Static, so it must be set before this activity starts; it is copied into the tab record in
     * onCreate.
     */
    public static String articleSource = "";

    public ActionBarDelegate actionBar;

    public NewsOpenArticleActivity() {
        new ArrayList<>();
    }

    @Override
    public final void onConnectionFailed(ConnectionInfo connectionInfo) {
        Objects.toString(connectionInfo);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_primary_dark));

        // Add account services
        GoogleApiClientBuilder builder = new GoogleApiClientBuilder(this);
        // Auto-manage ties the client's connect and disconnect to this activity's lifecycle and
        // sends failures to onConnectionFailed.
        builder.enableAutoManage(this, this);
        builder.addApi(ApiConstants.API);
        ApiClient client = builder.build();
        AccountApi.execute(client, this).setResultCallback(new PendingResultCallback(this, 9));

        // The content view must be set before the toolbar lookup, which would otherwise return
        // null.
        setContentView(R.layout.generic_search_results_view);
        Toolbar toolbar = findViewById(R.id.app_bar);
        toolbar.setBackgroundResource(R.color.color_primary);
        setToolbar(toolbar);

        actionBar = getActionBarDelegate();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("News");

        RecordItem r = new RecordItem(102, "News");
        r.note = articleSource;
        ArrayList records = NewsActivity.searchResultTabs;
        // The shared tab list is cleared and given a single News record, so HeadlinesFragment sees
        // only this source.
        records.clear();
        records.add(r);

        HeadlinesFragment frag = HeadlinesFragment.newInstance(0, 4);
        androidx.fragment.app.P_2 fragmentManager = H.v();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        transaction.i(R.id.genericSearchResultsRootView, frag);
        transaction.e(false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
