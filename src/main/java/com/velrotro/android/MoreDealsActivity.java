package com.velrotro.android;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.internal.measurement.Endpoints;

/**
 * "More deals": the bank's deals site (the address the deals share text names) in a WebView, opened
 * from the footer of the deals list. Links open in the same view (PageLoadClient mode 0, which also
 * ends the pull-to-refresh once a page is loaded); pulling down reloads the page. A loading dialog
 * covers the first seconds of the first load; its timer (TimeoutCallbackTimer kind 16) closes it.
 */
public class MoreDealsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /** The deals site. */
    public static final String DEALS_URL = "https://deals.example/getdeals";

    public SwipeRefreshLayout refreshLayout;
    public WebView webView;
    public ProgressDialog dialog;
    public TimeoutCallbackTimer dialogTimer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_deals);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        TextView title = toolbar.findViewById(R.id.activity_title);
        title.setText("MORE DEALS");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        refreshLayout = findViewById(R.id.more_deals_refresh);
        refreshLayout.setOnRefreshListener(this);
        webView = findViewById(R.id.more_deals_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageLoadClient(this));

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading deals...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialogTimer = new TimeoutCallbackTimer(this, 5000L, 1000L, 16);
        dialogTimer.start();
        webView.loadUrl(Endpoints.url(DEALS_URL));
    }

    @Override
    public final void onRefresh() {
        refreshLayout.setRefreshing(true);
        webView.reload();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        dialogTimer.cancel();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
