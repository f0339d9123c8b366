package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import compat.ColorResolver;
import compat.ThemeHolder;
import app.view.ActionBarDelegate;
import app.view.ActivityHost;

/**
 * Hosts the fixed savings fragment under a white toolbar.
 */
public class NewSavingsActivity extends ActivityHost {
    public ActionBarDelegate actionBar;

    public NewSavingsActivity() {
        new ArrayList();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        String str;
        super.onCreate(bundle);
        // Integer.MIN_VALUE lets the window draw the system bar background, so the status bar
        // colour below applies.
        getWindow().addFlags(Integer.MIN_VALUE);
        Window window = getWindow();
        Object obj = ThemeHolder.theme;
        window.setStatusBarColor(ColorResolver.resolve(this, 2131101032));
        // Any language other than "FR" gets the English title.
        if (!((MyApplication) getApplication()).settings.language.equals("FR")) {
            str = "SAVINGS";
        } else {
            str = getResources().getString(2131886660);
        }
        setContentView(2131559115);
        Typeface createFromAsset = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = (Toolbar) findViewById(2131364780);
        TextView textView = (TextView) toolbar.findViewById(2131364781);
        textView.setTypeface(createFromAsset);
        textView.setTextColor(getResources().getColor(2131101029));
        toolbar.setBackgroundResource(android.R.color.white);
        textView.setText(str);
        setSupportActionBar(toolbar);
        ActionBarDelegate supportActionBar = getSupportActionBar();
        this.actionBar = supportActionBar;
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        com.google.android.gms.internal.measurement.P1_2.a1(this, this.actionBar, toolbar, 2131101029);
        FixedSavingsFragment fixedSavingsFragment = new FixedSavingsFragment();
        androidx.fragment.app.P_2 fragmentManager = this.fragments.getFragmentManager();
        fragmentManager.getClass();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        transaction.i(2131362559, fixedSavingsFragment);
        transaction.e(false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
