/*
 * Hosts the card statement screen, where a new DateRangeFragment fills the shared container under
 * a toolbar titled CARD STATEMENT with an up arrow. onCreate sets the status bar colour and the
 * toolbar styling before running the fragment transaction. The up arrow finishes the activity, and
 * other items use the default handling.
 */
package com.velrotro.android.CardServices;


import android.view.WindowManager;
import app.cardcontrol.DateRangeFragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.internal.measurement.AppUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.velrotro.android.R;

public class CardStatementActivity extends AppCompatActivity {
    public ActionBar actionBar;
    /**
     * Fragment placed by onCreate, stored before the transaction is committed.
     */
    public DateRangeFragment statementFragment;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Lets the window draw the status bar background.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));
        setContentView(R.layout.activity_card_management);
        Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.activity_title_text);
        textView.setTypeface(lightTypeface);
        textView.setTextColor(getResources().getColor(R.color.onboarding_brand));
        toolbar.setBackgroundResource(android.R.color.white);
        // getSupportActionBar depends on this call having run first, so the order must stay.
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        this.actionBar = supportActionBar;
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        AppUtils.setUpArrowColor(this, this.actionBar, toolbar, R.color.onboarding_brand);
        textView.setText("CARD STATEMENT");
        DateRangeFragment dateRangeFragment = new DateRangeFragment();
        // Empty arguments, so the fragment receives nothing from this activity.
        dateRangeFragment.setArguments(new Bundle());
        this.statementFragment = dateRangeFragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Container R.id.back_button_layout in layout R.layout.activity_card_management is also used by the limit, velocity and
        // management screens.
        transaction.replace(R.id.back_button_layout, this.statementFragment);
        // The commit is queued rather than applied at once; since the saved bundle is ignored,
        // recreation replaces any restored fragment with a new one.
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow finishes this screen.
        if (menuItem.getItemId() != android.R.id.home) {
            // Other items fall through to the default handling.
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
