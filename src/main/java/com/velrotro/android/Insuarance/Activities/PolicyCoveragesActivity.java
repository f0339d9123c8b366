/*
 * Hosts ProductInfoFragment under a white toolbar with the fixed title COVERAGES. onCreate first
 * colours the status bar, then inflates the layout, styles and installs the toolbar as the support
 * action bar, and finally swaps a new fragment with an empty arguments Bundle into
 * fragment_container_toolbar. onOptionsItemSelected finishes the activity when the up arrow is
 * tapped.
 */
package com.velrotro.android.Insuarance.Activities;


import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrotro.android.R;

import app.insurance.ui.ProductInfoFragment;

import com.google.android.gms.internal.measurement.AppUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class PolicyCoveragesActivity extends AppCompatActivity {

    public ActionBar actionBar;
    public ProductInfoFragment coveragesFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed before setStatusBarColor; without this window flag the colour set next has no
        // effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));
        // findViewById below returns null until this layout is set, so this call has to come
        // first.
        setContentView(R.layout.fragment_container_toolbar_white);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = findViewById(R.id.third_party_toolbar_white);
        // Found through the toolbar, so the title view must sit inside third_party_toolbar_white
        // in the layout.
        final TextView textView = toolbar.findViewById(R.id.third_party_toolbar_white_title);
        textView.setTypeface(typeface);
        textView.setTextColor(getResources().getColor(R.color.primary_font));
        toolbar.setBackgroundResource(android.R.color.white);
        // Has to run before getSupportActionBar so the delegate wraps this toolbar.
        setSupportActionBar(toolbar);
        actionBar = this.getSupportActionBar();
        // Enables the up arrow, whose taps arrive in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.primary_font);

        textView.setText("COVERAGES");

        // The arguments Bundle is empty; nothing reaches the fragment through it.
        coveragesFragment = new ProductInfoFragment();
        Bundle bundle = new Bundle();
        coveragesFragment.setArguments(bundle);
        // Show the fragment in the container
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Runs even when savedInstanceState is non-null, so after recreation a restored fragment
        // is replaced by a fresh one.
        transaction.replace(R.id.fragment_container_toolbar, coveragesFragment);
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
