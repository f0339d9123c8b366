/*
 * Shows an AccountInfoFragment under a white toolbar. onCreate first colours the status bar, then
 * inflates the card-management layout and styles the toolbar title with a light Roboto face and
 * the brand colour. It installs the toolbar as the support action bar with an up arrow, and
 * finally places the fragment in the container. Tapping the up arrow closes the screen; every
 * other menu item goes to the superclass.
 */
package com.velrotro.android.Loans;


import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.AccountInfoFragment;
import com.velrotro.android.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class KCBMpesaActivity extends AppCompatActivity {

    public ActionBar actionBar;

    public AccountInfoFragment mpesaFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This flag lets the window draw the system bar backgrounds itself, and the status bar
        // colour set just below only shows when it is on.
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        Window window = this.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));

        // The layout must contain generalToolbar, a titleTextView inside that toolbar, and
        // fragmentContainer, or the lookups below return null and throw.
        setContentView(R.layout.activity_card_management);

        Typeface normalTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        // Initializing Toolbar and setting it as the actionbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.generalToolbar);
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.titleTextView);
        titleTextView.setTypeface(normalTypeface);
        titleTextView.setTextColor(getResources().getColor(R.color.onboarding_brand));
        toolbar.setBackgroundResource(android.R.color.white );
        // This must run before getSupportActionBar, otherwise actionBar would be null and the next
        // line would throw.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.onboarding_brand);

        titleTextView.setText("ACME MPESA");

        //Add the fragment
        mpesaFragment = new AccountInfoFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace first removes whatever fragment the container holds, including one the
        // FragmentManager restored after re-creation, so one AccountInfoFragment ends up shown.
        fragmentTransaction.replace(R.id.fragmentContainer, mpesaFragment);
        fragmentTransaction.commit();

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // This returns to the previous screen, and returning true marks the up tap as handled.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
