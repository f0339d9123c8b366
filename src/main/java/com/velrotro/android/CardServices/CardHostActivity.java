package com.velrotro.android.CardServices;

import android.graphics.Typeface;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.R;

/**
 * A card-services screen that shows one fragment under a titled white toolbar, set up as
 * CardManagementActivity and the other single-fragment card screens do it; up closes it.
 */
public abstract class CardHostActivity extends AppCompatActivity {

    /** Shows fragment in the screen's container under the toolbar title. */
    protected final void host(String title, Fragment fragment) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));
        setContentView(R.layout.activity_card_management);
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        TextView titleView = (TextView) toolbar.findViewById(R.id.activity_title_text);
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        titleView.setTextColor(ContextCompat.getColor(this, R.color.onboarding_brand));
        toolbar.setBackgroundResource(android.R.color.white);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // The layout holds the toolbars of several screens; this one uses activity_toolbar.
        findViewById(R.id.generalToolbar).setVisibility(android.view.View.GONE);
        findViewById(R.id.Toolbar).setVisibility(android.view.View.GONE);
        AppUtils.setUpArrowColor(this, getSupportActionBar(), toolbar, R.color.onboarding_brand);
        titleView.setText(title);
        fragment.setArguments(new android.os.Bundle());
        getSupportFragmentManager().beginTransaction().replace(R.id.back_button_layout, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
