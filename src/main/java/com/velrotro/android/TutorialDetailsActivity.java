/*
 * Shows a single tutorial. It builds a custom action-bar view holding tutorialTitle in a light
 * font and a progress bar, then runs BackgroundTask on AsyncTask's thread pool. The Back key steps
 * back through webView history when it can; otherwise the activity finishes.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.concurrent.Executor;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class TutorialDetailsActivity extends AppCompatActivity {
    /**
     * Static, so callers set it before starting the activity, and it is shared by every instance.
     */
    public static int tutorialIndex;
    /**
     * Shown as the custom action-bar title.
     */
    public static String tutorialTitle = "";
    public ActionBar supportActionBar;
    public WebView webView;
    public ProgressBar progressBar;
    public MyApplication app;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorAccent));
        setContentView(R.layout.activity_tutorial_details);
        app = (MyApplication) getApplication();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setHomeButtonEnabled(true);
        // The built-in title is turned off and the custom view is turned on, so the inflated
        // action_bar layout supplies the title.
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams actionBarParams = new ActionBar.LayoutParams(Gravity.LEFT);
        actionBarParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        View customView = getLayoutInflater().inflate(R.layout.action_bar, null);
        // Kept as a field so code outside onCreate can reach the progress bar in the custom view.
        progressBar = customView.findViewById(R.id.progress_bar);
        supportActionBar.setCustomView(customView, actionBarParams);
        TextView textView = customView.findViewById(R.id.title);
        textView.setText(tutorialTitle);
        Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        textView.setTypeface(lightTypeface);
        // THREAD_POOL_EXECUTOR lets the task run in parallel instead of queueing behind other
        // AsyncTasks on the default serial executor. An empty String array passes no parameters.
        BackgroundTask backgroundTask = new BackgroundTask(this, 0);
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        backgroundTask.executeOnExecutor(executor, new String[0]);
    }


    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through webView history only when webView is set and can go back. Any other
        // key press, not only Back, reaches finish before the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restores app if the field is null.
        if (app == null) {
            app = (MyApplication) getApplication();
        }
    }
}
