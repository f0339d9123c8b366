/*
 * Opens the cash withdrawal screen. The toolbar title depends on the language setting, the toolbar
 * is white with brand-colored text, and a WithdrawFragment is placed in the layout's container.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class WithdrawActivity extends AppCompatActivity {

    public ActionBar actionBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(
                ContextCompat.getColor(this, R.color.colorPrimaryDark)
        );

        String text;
        MyApplication app = (MyApplication) this.getApplication();
        // For "FR" the title comes from a string resource; every other language gets the
        // hard-coded English text.
        if (app.settings.language.equals("FR")) {
            text = getResources().getString(R.string.cash_at_none_kcb_agent_text);
        } else {
            text = "WITHDRAW CASH";
        }
        setContentView(R.layout.activity_withdraw_vm);
        Typeface lightTypeface = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf");
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(lightTypeface);

        // The title and up arrow take the brand color so they stay visible on the white toolbar
        // background.
        title.setTextColor(getResources().getColor(R.color.onboarding_brand));
        toolbar.setBackgroundResource(android.R.color.white);
        title.setText(text);
        setSupportActionBar(toolbar);
        this.actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.onboarding_brand);

        WithdrawFragment fragment = new WithdrawFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace, unlike add, removes any fragment already in the container. This matters when
        // onCreate runs again after recreation, because the restored fragment is swapped for a new
        // one instead of being stacked under it.
        ft.replace(R.id.withdrawl_fragment_container, fragment);
        ft.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow simply closes the screen; all other items go to the default
        // handling.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
