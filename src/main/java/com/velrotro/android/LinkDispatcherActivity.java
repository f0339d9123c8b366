package com.velrotro.android;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import api.ConnectionFailedListener;
import app.view.ActivityHost;
import com.google.firebase.analytics.FirebaseAnalytics;
import common.ConnectionInfo;

import java.util.Objects;

/**
 * Screen that shows a toast with the status code when a Play Services connection fails.
 */
public class LinkDispatcherActivity extends ActivityHost implements ConnectionFailedListener {
    public LinkDispatcherActivity() {
    }

    @Override
    public final void onConnectionFailed(ConnectionInfo result) {
        Objects.toString(result);
        // The toast shows the status code number only, for example "Google Play Services Error:
        // 2".
        Toast.makeText(this, new StringBuilder("Google Play Services Error: ").append(result.statusCode).toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FirebaseAnalytics.getInstance(this);
        // This flag lets the window draw the system bar background; without it the status bar
        // colour set next does not show.
        this.getWindow().addFlags(1 << 31);
        this.getWindow().setStatusBarColor(this.getResources().getColor(2131099836));
        this.setContentView(2131558758);
        super.setSupportActionBar((Toolbar) this.findViewById(2131364780));
        super.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
