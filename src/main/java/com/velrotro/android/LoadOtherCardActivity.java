package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import app.view.ActionBarDelegate;
import app.view.ActivityHost;
import compat.ColorResolver;
import compat.CompatLock;

import java.util.ArrayList;

/**
 * Screen that holds one load card fragment below a toolbar.
 */
public class LoadOtherCardActivity extends ActivityHost {
    public ActionBarDelegate actionBar;

    public LoadOtherCardActivity() {
        new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window draw the status bar background so the colour below applies.
        getWindow().addFlags(1 << 31);
        Window window = getWindow();
        Object compatLock = CompatLock.lock;
        window.setStatusBarColor(ColorResolver.getColor(this, 2131101032));
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        setContentView(2131559115);
        Toolbar toolbar = findViewById(2131364780);
        TextView titleText = toolbar.findViewById(2131364781);
        titleText.setTypeface(lightFont);
        toolbar.setBackgroundResource(android.R.color.white);
        titleText.setText("LOAD CARD");
        titleText.setTextColor(getResources().getColor(2131101029));
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        com.google.android.gms.internal.measurement.P1_2.a1(this, actionBar, toolbar, 2131101029);
        // Empty strings and false are passed as the fragment's starting arguments.
        LoadCardFragment fragment = LoadCardFragment.newInstance("", "", false);
        FragmentManager fragmentManager = H.v();
        BackStackRecord transaction = new BackStackRecord(fragmentManager);
        // Puts the fragment into the container view; the transaction is committed on the next line
        // and is not added to the back stack.
        transaction.i(2131362559, fragment);
        transaction.e(false);
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity, which removes the hosted fragment with it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
