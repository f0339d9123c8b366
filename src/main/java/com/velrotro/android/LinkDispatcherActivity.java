/*
 * Activity that sets up Firebase Analytics, a window with a colored status bar, and a toolbar with
 * an up arrow. It also listens for Google Play Services connection failures and reports each one
 * in a short toast.
 */
package com.velrotro.android;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.ConnectionResult;

public class LinkDispatcherActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    public LinkDispatcherActivity() {
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        Objects.toString(result);
        // Only the numeric error code is shown; for example, getErrorCode returning 2 gives
        // "Google Play Services Error: 2".
        Toast.makeText(this, new StringBuilder("Google Play Services Error: ").append(result.getErrorCode()).toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FirebaseAnalytics.getInstance(this);
        // Adding this flag lets the window draw the status bar background, which setStatusBarColor
        // on the next line needs to take effect.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.status_bar_primary));
        this.setContentView(R.layout.activity_link_dispatcher);
        super.setSupportActionBar((Toolbar) this.findViewById(R.id.activity_toolbar));
        // getSupportActionBar returns the toolbar set on the line above, so the up arrow appears
        // on that toolbar.
        super.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
