/*
 * Screen that hosts a list fragment under a toolbar titled "Currencies". onCreate tints the status
 * bar and builds a lifecycle-managed Play services client that requests any pending App Invite. It
 * then sets the layout, installs the toolbar with an Up arrow, and swaps an ArchiveListFragment
 * into fragment_container. Finally it sends a screen-view hit to the application's analytics
 * tracker.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Objects;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.appinvite.AppInvite;

public class ForexActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    public ForexActivity() {
        new ArrayList<>();
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        Objects.toString(result);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // setStatusBarColor needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS in order to take effect.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.status_bar_primary));
        // The font is loaded before the layout exists and is applied to the title view once the
        // toolbar is found.
        Typeface titleFont = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf");
        GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(this);
        // enableAutoManage connects and disconnects the client with this activity's lifecycle and
        // sends unresolved connection failures to onConnectionFailed.
        clientBuilder.enableAutoManage(this, this);
        clientBuilder.addApi(AppInvite.API);
        GoogleApiClient apiClient = clientBuilder.build();
        // Passing false means any invitation deep link is not launched automatically; the result
        // goes to an InviteEventHandler in mode 1.
        AppInvite.AppInviteApi.getInvitation(apiClient, this, false).setResultCallback(new InviteEventHandler(this, 1));
        // The content view must be set before findViewById, or the toolbar lookup returns null.
        this.setContentView(R.layout.activity_load_other_card);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.app_toolbar);
        TextView titleView = (TextView) toolbar.findViewById(R.id.app_title_text);
        titleView.setTypeface(titleFont);
        titleView.setText("Currencies");
        this.setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only because setSupportActionBar was called just before.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Fragment fragment = new ArchiveListFragment();
        fragment.setArguments(new Bundle());
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container; commit schedules the change
        // rather than running it at once.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();

        // The application must be a MyApplication, or this cast throws ClassCastException.
        Tracker tracker = ((MyApplication)this.getApplication()).getTracker();
        tracker.setScreenName("Forex Screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar Up arrow finishes this activity, and every
        // other item goes to super.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            this.finish();
            return true;
        }
    }
}
