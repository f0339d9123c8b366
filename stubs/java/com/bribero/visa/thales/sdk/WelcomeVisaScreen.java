package com.bribero.visa.thales.sdk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velrotro.android.MyApplication;

/**
 * Stand-in for the welcome (enrolment) screen of the proprietary card tap-to-pay SDK, which can't
 * be had here. It keeps the members the app's wallet-token request (app.task.ApiTask task 0) reads
 * and writes; accepting the terms only leads on to the SDK home stand-in, nothing is enrolled.
 */
public class WelcomeVisaScreen extends AppCompatActivity {
    public MyApplication app;
    /** The wallet user the token is requested for. */
    public String userName = "";
    public ProgressDialog progressDialog;
    public SharedPreferences.Editor prefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
        prefsEditor = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
        progressDialog = new ProgressDialog(this);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setPadding(48, 48, 48, 48);
        message.setText("Tap-to-pay cards are not available on this version of the app.");
        setContentView(message);
    }

    /** After the wallet token is stored: goes on to the SDK home screen. */
    public void checkTermsAccepted() {
        startActivity(new Intent(this, VisaHomeScreenActivity.class));
        finish();
    }

    public static void showErrorDialog(WelcomeVisaScreen screen, String message) {
        new AlertDialog.Builder(screen).setTitle("Sorry").setMessage(message).setPositiveButton("OK", null).show();
    }
}
