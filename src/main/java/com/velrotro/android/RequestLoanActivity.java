/*
 * Opens the loan application screen. It sets a light Roboto title on the toolbar, installs the
 * toolbar as the action bar, hides that bar at once, and places a LoanFormFragment in the content
 * container.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class RequestLoanActivity extends AppCompatActivity {
    /**
     * Static, so every instance and any other code in the process share one value, which starts as
     * "Loan".
     */
    public static String loanTitle = "Loan";
    public ActionBar actionBar;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorAccent));
        setContentView(R.layout.activity_bundle_message_close);
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        textView.setTypeface(lightFont);
        textView.setText("Apply for Loan");
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        this.actionBar = bar;
        // The bar is hidden right after it is installed. The up flag set next still configures it,
        // and the home branch below applies only while the bar is shown.
        bar.hide();
        this.actionBar.setDisplayHomeAsUpEnabled(true);

        LoanFormFragment LoanFormFragment = new LoanFormFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container, including one restored after
        // recreation. commit runs asynchronously.
        transaction.replace(R.id.fragment_content, LoanFormFragment);
        transaction.commit();
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only home is handled here, by finishing the activity.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
