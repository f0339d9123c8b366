/*
 * Screen that shows a FixedSavingsFragment under a white toolbar whose title follows the app's
 * language setting. onCreate picks the title before inflating the layout. It then colours the
 * status bar, styles the toolbar and installs it as the action bar with a brand-coloured up arrow.
 * Last, it replaces the content of back_button_layout with the fragment. The up arrow finishes the
 * activity.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class NewSavingsActivity extends AppCompatActivity {
    public ActionBar actionBar;

    public NewSavingsActivity() {
        new ArrayList();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        String title;
        super.onCreate(bundle);
        // This flag lets the window draw the system bar background, so the status bar
        // colour below applies.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));
        // Only the exact value "FR" selects the French string resource; any other setting,
        // including lowercase "fr", gets the literal "SAVINGS".
        if (!((MyApplication) getApplication()).settings.language.equals("FR")) {
            title = "SAVINGS";
        } else {
            title = getResources().getString(R.string.savings_fr);
        }
        // The toolbar, title and container ids looked up below must exist in this
        // activity_load_other_card layout.
        setContentView(R.layout.activity_load_other_card);
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.activity_title_text);
        textView.setTypeface(lightFont);
        textView.setTextColor(getResources().getColor(R.color.onboarding_brand));
        toolbar.setBackgroundResource(android.R.color.white);
        textView.setText(title);
        // setSupportActionBar has to run before getSupportActionBar, so that the up arrow
        // configured next belongs to this toolbar.
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        this.actionBar = supportActionBar;
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, this.actionBar, toolbar, R.color.onboarding_brand);
        FixedSavingsFragment fixedSavingsFragment = new FixedSavingsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.getClass();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.back_button_layout, fixedSavingsFragment);
        // The transaction is only scheduled here, so the savings fragment appears after onCreate
        // returns.
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow closes the screen; other menu items fall through to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
