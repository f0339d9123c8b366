package com.velrotro.android;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The bank's terms of service, fetched from the server (BankLoadTask kind 4, INVST Terms) and shown
 * as HTML; a failed fetch shows an error dialog whose OK closes the screen.
 */
public class TermsActivity extends AppCompatActivity {
    /** Which link opened the screen (TermsSpan kind). */
    public static int termsType;

    public MyApplication application;
    public TextView termsView;
    public String termsHtml = "";
    public AlertDialog errorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        application = (MyApplication) getApplication();
        termsView = (TextView) findViewById(R.id.termsView);
        new BankLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
