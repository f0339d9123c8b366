/*
 * Shows the page at the static url in a JavaScript-enabled WebView. The toolbar's custom header
 * holds a progress bar that is passed to ProgressWebViewClient. url must be set before onCreate
 * runs; if it is empty, the activity finishes and no WebView is set up. The options menu can share
 * the url as plain text with the app name, or open it in an outside browser.
 */
package com.velrotro.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.loan.ProgressWebViewClient;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class ViewWebLinkActivity extends AppCompatActivity {
    /**
     * Being static, one value is shared by all instances and stays set after the activity closes.
     */
    public static String url = "";
    public ActionBar actionBar;
    public MyApplication app;
    public AppConfig config;
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // Drawing system bar backgrounds must be enabled for setStatusBarColor on the next line to
        // take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.dark_actionbar_p));
        setContentView(R.layout.home_act_2);
        this.app = (MyApplication) this.getApplication();
        this.config = com.google.android.gms.internal.measurement.ServiceUtils.getConfig(this);
        Toolbar myToolbar = (Toolbar) this.findViewById(R.id.home_toolbar);
        this.setSupportActionBar(myToolbar);
        this.actionBar = this.getSupportActionBar();
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setHomeButtonEnabled(true);
        this.actionBar.setDisplayShowTitleEnabled(false);
        this.actionBar.setDisplayShowCustomEnabled(true);
        // The constructor argument is a gravity, and the next line replaces it with vertically
        // centered left alignment.
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(3);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        // The header is inflated with no parent, so its layout comes from lp when it is passed to
        // setCustomView.
        View customNav = this.getLayoutInflater().inflate(R.layout.header_textview, null);
        ProgressBar progressBar = (ProgressBar) customNav.findViewById(R.id.progressBar1);
        this.actionBar.setCustomView(customNav, lp);
        // When url is empty, webView stays null. finish() only schedules the close, so onCreate
        // still returns normally.
        if (!url.equals("")) {
            this.webView = (WebView) this.findViewById(R.id.webView1);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.setWebViewClient(new ProgressWebViewClient(this, progressBar));
            this.webView.loadUrl(url);
        } else {
            this.finish();
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.view_web_page, menu);
        return true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the page history first; when there is none, back closes the
        // activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Keys other than back, and back after finish(), go on to the superclass handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the up arrow enabled in onCreate, and here it closes the activity.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }

        if (id == R.id.menu_share_url) {

            try {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                String msg = "Check out - " + url + " via " + this.config.appName;
                intent.putExtra(Intent.EXTRA_TEXT, msg);

                // The chooser lets the user pick the target app. If starting it fails, a long
                // toast is shown and the item still counts as handled.
                this.startActivity(Intent.createChooser(intent, "Share Image"));
            } catch (Exception e) {
                Toast.makeText(this, "Sorry, an error occurred", Toast.LENGTH_LONG).show();
            }

            return true;
        }

        if (id == R.id.menu_view_browser) {

            try {
                // Opens the same url in whatever app handles view intents, outside this WebView.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                this.startActivity(browserIntent);
            } catch (Exception e) {
                Toast.makeText(this, "Sorry, a problem occurred while opening link.", Toast.LENGTH_LONG).show();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.app == null) {
            this.app = (MyApplication) this.getApplication();
        }
    }

}
