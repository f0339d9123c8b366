/*
 * Hosts PersonalAccidentSaveQuoteFragment under a white toolbar titled from the static
 * InsuranceDetailsFragment.insuranceType. onCreate colours the status bar, styles the toolbar and
 * makes it the support action bar, sets the title, then puts a new fragment with an empty
 * arguments Bundle into fragment_container_toolbar. The up arrow finishes the activity through
 * onOptionsItemSelected.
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

import app.insurance.ui.InsuranceDetailsFragment;
import app.insurance.ui.PersonalAccidentSaveQuoteFragment;

import com.google.android.gms.internal.measurement.AppUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class PersonalAccidentSaveQuoteActivity extends AppCompatActivity {

    public ActionBar actionBar;
    public PersonalAccidentSaveQuoteFragment saveQuoteFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor on the next lines is ignored unless the window draws system bar
        // backgrounds, hence this flag comes first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));
        // Must precede the findViewById calls, which would otherwise return null.
        setContentView(R.layout.fragment_container_toolbar_white);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = findViewById(R.id.third_party_toolbar_white);
        // The title is looked up inside the toolbar, not the whole window, so it has to be a child
        // of third_party_toolbar_white in the layout.
        final TextView textView = toolbar.findViewById(R.id.third_party_toolbar_white_title);
        textView.setTypeface(typeface);
        textView.setTextColor(getResources().getColor(R.color.primary_font));
        toolbar.setBackgroundResource(android.R.color.white);
        // Must run before getSupportActionBar; without it that call returns null and
        // setDisplayHomeAsUpEnabled throws.
        setSupportActionBar(toolbar);
        actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.primary_font);

        // A value of 1 titles the screen PERSONAL ACCIDENT; any other value, for example 0 or 3,
        // titles it MOTOR VEHICLE. The field is read only here, at creation.
        if (InsuranceDetailsFragment.insuranceType==1) {
            textView.setText("PERSONAL ACCIDENT");
        }else {
           textView.setText("MOTOR VEHICLE");
        }

        saveQuoteFragment = new PersonalAccidentSaveQuoteFragment();
        Bundle bundle = new Bundle();
        saveQuoteFragment.setArguments(bundle);
        // Show the fragment in the container
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Because this runs on every onCreate, including a recreation with savedInstanceState, any
        // restored fragment is replaced by a new one with empty arguments.
        transaction.replace(R.id.fragment_container_toolbar, saveQuoteFragment);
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
