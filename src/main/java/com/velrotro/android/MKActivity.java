/*
 * Shows a green-themed screen with a custom toolbar, hosts a LoanDetailsActivity fragment and
 * sends option-menu choices to it. onCreate builds the toolbar before it attaches the fragment.
 * The fragment is kept in a field so the standing-order menu items can call
 * showStandingOrderDialog, each with its own code.
 */
package com.velrotro.android;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.internal.measurement.AppUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class MKActivity extends AppCompatActivity {

    public ActionBar actionBar;

    public LoanDetailsActivity loanDetailsFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The flag lets the window draw the status bar background, which setStatusBarColor needs
        // in order to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.kcbgreen));

        Typeface myTypeface = Typeface.createFromAsset(MKActivity.this.getAssets(), "fonts/Roboto-Light.ttf");
        final MyApplication app = (MyApplication) getApplication();

        setContentView(R.layout.activity_place_order);
        // The toolbar lookups come after setContentView because these views exist only once the
        // layout is inflated.
        final Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        TextView titleView=toolbar.findViewById(R.id.toolbarTv);
        titleView.setTypeface(myTypeface);
        titleView.setText("KCB M-PESA");
        titleView.setTextColor(getResources().getColor(R.color.white));
        // The title and the up arrow are white: the toolbar takes the status bar's green.
        toolbar.setBackgroundResource(R.color.kcbgreen);
        // setSupportActionBar must come before getSupportActionBar so that the returned bar wraps
        // this toolbar.
        setSupportActionBar(toolbar);
        actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        AppUtils.setUpArrowColor(this, actionBar,toolbar, R.color.white);
        ImageView cartView=findViewById(R.id.cartView);

        // Stored in a field because onOptionsItemSelected calls into it long after onCreate
        // returns.
        loanDetailsFragment = new LoanDetailsActivity();
        FragmentManager mgr = getSupportFragmentManager();
        FragmentTransaction mTransaction = mgr.beginTransaction();
        mTransaction.replace(R.id.accounts_content_frame, loanDetailsFragment);
        mTransaction.commit();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mk, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.ssomk) {
            // Both standing-order items open the same dialog and differ only in the code passed:
            // "MKSSO" here, "MKTSTSO" below.
            loanDetailsFragment.showStandingOrderDialog("MKSSO");
            return true;
        } else if (itemId == R.id.tstmk) {
            loanDetailsFragment.showStandingOrderDialog("MKTSTSO");
            return true;
        } else if (itemId == R.id.cart) {
            // The cart item is consumed with no action, so it never reaches the superclass.
            return true;
        } else if (itemId == R.id.tarrif) {
            startActivity(new Intent(MKActivity.this, TariffActivity.class));
            return true;

        }
        // Items not matched above fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
