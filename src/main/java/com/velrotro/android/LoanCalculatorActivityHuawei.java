/*
 * Shows the loan calculator screen: it colors the status bar, sets a Light-font toolbar title with
 * an up arrow, and places a new LoanCalculatorFragment in the fragment container. The up arrow
 * closes the screen.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class LoanCalculatorActivityHuawei extends AppCompatActivity {
    public MyApplication mApp;
    /**
     * Static, so a value set here persists for later instances in the same process; onCreate
     * assigns it only when the app language is FR.
     */
    public static String title = "Loan Calculator";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.primary_green));

        mApp = (MyApplication) getApplication();

        // Inside this branch the inner check is always true, so the French string resource is the
        // value assigned.
        if(mApp.settings.language.equals("FR")){
            title=(mApp.settings.language.equals("FR") ? getResources().getString(R.string.loan_calculator_title_fr) : "Loan Calculator");
        }
        setContentView(R.layout.activity_loan_calculator_huawei);
        Typeface typeface=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView titleTV = (TextView)toolbar.findViewById(R.id.toolbar_title);
        titleTV.setTypeface(typeface);
        titleTV.setText(title);
        setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final LoanCalculatorFragment fragment = LoanCalculatorFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is already in the container, so only the new
        // calculator fragment is shown after each onCreate.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        // Items other than the up arrow are reported as unhandled without calling the superclass.
        return false;
    }
}
