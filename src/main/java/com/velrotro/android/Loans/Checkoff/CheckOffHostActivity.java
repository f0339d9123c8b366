package com.velrotro.android.Loans.Checkoff;

import android.graphics.Typeface;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.R;

/**
 * A check-off loan screen: one fragment under a titled white toolbar. The fragment reads what the
 * screen was opened with from the screen's intent extras; up closes the screen.
 */
public abstract class CheckOffHostActivity extends AppCompatActivity {

    /** Shows fragment in the screen's container under the toolbar title. */
    protected final void host(String title, Fragment fragment) {
        setContentView(R.layout.activity_card_management);
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        TextView titleView = (TextView) toolbar.findViewById(R.id.activity_title_text);
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        titleView.setTextColor(ContextCompat.getColor(this, R.color.onboarding_brand));
        toolbar.setBackgroundResource(android.R.color.white);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppUtils.setUpArrowColor(this, getSupportActionBar(), toolbar, R.color.onboarding_brand);
        titleView.setText(title);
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
