/*
 * Hosts the account-opening form. onCreate builds an auto-managed GoogleApiClient with the
 * AppInvite API and requests any pending invitation, sending the result to an InviteEventHandler
 * with code 10. It then styles the toolbar, chooses its label from the app language setting, and
 * puts a SavingsFormFragment into the form container. Connection failures arrive in
 * onConnectionFailed, and the up button finishes the activity.
 */
package com.velrotro.android;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.appinvite.AppInvite;

public class OpenAccountActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    public MyApplication app;
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.kcbPrimaryDark));
        app = (MyApplication) getApplication();
        GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(this);

        // enableAutoManage ties connecting and disconnecting the client to this activity's
        // lifecycle and reports unresolved connection failures to this activity as the listener.
        apiClientBuilder.enableAutoManage(this, this);
        apiClientBuilder.addApi(AppInvite.API);

        final GoogleApiClient gApiClient = apiClientBuilder.build();

        // Passing false for autoLaunchDeepLink means the invitation's deep link is not opened
        // automatically; the result goes only to the callback.
        AppInvite.AppInviteApi.getInvitation(gApiClient, this, false).setResultCallback(new InviteEventHandler(this, 10));


        setContentView(R.layout.activity_open_account);
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tv.setTypeface(lightFont);
        // This fixed label is used for every language except FR, which takes the text from the
        // string resource instead.
        String label = "Open Acme Account";
        if(app.settings.language.equals("FR"))
            label = getResources().getString(R.string.open_kcb_account);
        tv.setText(label);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SavingsFormFragment savingsFormFragment = new SavingsFormFragment();
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the account_open_form container before adding
        // the new form, so recreation does not stack two forms.
        trx.replace(R.id.account_open_form, savingsFormFragment);
        trx.commit();


        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Right after setContentView there may be no focused view, so the keyboard is hidden and
        // focus cleared only when some view holds focus.
        if (this.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            this.getCurrentFocus().clearFocus();
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult info) {
        // The failure result is only turned into a string and discarded; nothing on screen
        // changes.
        Objects.toString(info);

    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
