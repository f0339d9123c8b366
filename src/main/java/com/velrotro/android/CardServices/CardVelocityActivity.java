package com.velrotro.android.CardServices;

import compat.ColorResolver;
import compat.ThemeHolder;

import app.cardcontrol.CardLimitFragment2;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.P_2;
import androidx.fragment.app.a_2;

import com.google.android.gms.internal.measurement.P1_2;

import app.view.ActionBarDelegate;
import app.view.ActivityHost;
import app.view.ActivityNavigator;

/**
 * Hosts CardLimitFragment2 under a toolbar titled "CARD VELOCITY"; the setup mirrors the other
 * single-fragment card screens.
 */
public class CardVelocityActivity extends ActivityHost {
    public ActionBarDelegate actionBar;
    public CardLimitFragment2 velocityFragment;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Lets the window draw the status bar background.
        getWindow().addFlags(Integer.MIN_VALUE);
        Window window = getWindow();
        Object lock = ThemeHolder.lock;
        window.setStatusBarColor(ColorResolver.getColor(this, 2131101032));
        setContentView(2131558459);
        Typeface createFromAsset = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = (Toolbar) findViewById(2131364780);
        TextView textView = (TextView) toolbar.findViewById(2131364781);
        textView.setTypeface(createFromAsset);
        textView.setTextColor(getResources().getColor(2131101029));
        toolbar.setBackgroundResource(android.R.color.white);
        setSupportActionBar(toolbar);
        ActionBarDelegate supportActionBar = getSupportActionBar();
        this.actionBar = supportActionBar;
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        P1_2.a1(this, this.actionBar, toolbar, 2131101029);
        textView.setText("CARD VELOCITY");
        CardLimitFragment2 cardLimitFragment2 = new CardLimitFragment2();
        // The fragment receives an empty argument Bundle, so no values from the intent reach it.
        cardLimitFragment2.i0(new Bundle());
        this.velocityFragment = cardLimitFragment2;
        P_2 fragmentManager = H.v();
        a_2 transaction = ActivityNavigator.beginTransaction(fragmentManager, fragmentManager);
        // Uses the same container and layout as the limit, statement and management screens.
        transaction.i(2131362559, this.velocityFragment);
        transaction.e(false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // 16908332 is android.R.id.home; tapping up closes the activity.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
