/*
 * Hosts the card-limit screen. onCreate colours the status bar and styles a toolbar titled SET
 * CARD LIMIT with an up arrow, then places a new CardLimitFragment in the shared container through
 * a fragment transaction. Pressing up finishes the activity, and every other menu item goes to the
 * default handler.
 */
package com.velrotro.android.CardServices;


import android.view.WindowManager;
import app.cardcontrol.CardLimitFragment;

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

public class CardLimitActivity extends AppCompatActivity {
    public ActionBar actionBar;
    /**
     * Holds the fragment that onCreate places; it is assigned before the transaction is committed.
     */
    public CardLimitFragment limitFragment;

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
        // getSupportActionBar returns the bar backed by this toolbar only after
        // setSupportActionBar, so the order of these calls matters.
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        this.actionBar = supportActionBar;
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        AppUtils.setUpArrowColor(this, this.actionBar, toolbar, R.color.onboarding_brand);
        textView.setText("SET CARD LIMIT");
        CardLimitFragment cardLimitFragment = new CardLimitFragment();
        // The fragment starts with an empty arguments bundle, so it receives no extra data from
        // this activity.
        cardLimitFragment.setArguments(new Bundle());
        this.limitFragment = cardLimitFragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Places the fragment in container R.id.back_button_layout of layout R.layout.activity_card_management; the same layout and
        // container serve the statement, velocity and management screens.
        transaction.replace(R.id.back_button_layout, this.limitFragment);
        // commit schedules the change rather than running it at once, so the fragment is not yet
        // attached when onCreate returns; because the saved bundle is ignored, each creation,
        // including one after a configuration change, replaces any restored fragment with a new
        // one.
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow finishes this screen.
        if (menuItem.getItemId() != android.R.id.home) {
            // Other items use the default handling.
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
