package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.view.ActionBarDelegate;
import app.view.ActivityHost;
import compat.ColorResolver;

/**
 * Screen that hosts WithdrawFragment under a white toolbar with a localized title.
 */
public class WithdrawActivity extends ActivityHost {

    public ActionBarDelegate actionBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(Integer.MIN_VALUE);
        getWindow().setStatusBarColor(
                ColorResolver.resolveColor(this, R.color.colorPrimaryDark)
        );

        String text;
        MyApplication app = (MyApplication) this.getApplication();
        // Only "FR" uses the string resource. Every other language gets the fixed English title.
        if (app.settings.language.equals("FR")) {
            text = getResources().getString(R.string.cash_at_none_kcb_agent_text);
        } else {
            text = "WITHDRAW CASH";
        }
        // The layout must be set before the toolbar lookup below, or findViewById returns null.
        setContentView(R.layout.activity_withdraw_vm);
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf");
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(tf);

        title.setTextColor(getResources().getColor(2131101029));
        toolbar.setBackgroundResource(android.R.color.white);
        title.setText(text);
        setActionBarToolbar(toolbar);
        this.actionBar = getActionBarDelegate();
        actionBar.setDisplayHomeAsUpEnabled(true);

        com.google.android.gms.internal.measurement.P1_2.a1(this, actionBar, toolbar, 2131101029);

        WithdrawFragment fragment = new WithdrawFragment();

        androidx.fragment.app.P_2 fragmentManager = fragmentController.getSupportFragmentManager();
        androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fragmentManager);
        ft.i(R.id.withdrawl_fragment_container, fragment);
        // The argument false is passed to commit the transaction that places the fragment in its
        // container.
        ft.e(false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
