/*
 * Shows the account statement screen for AccountSummaryFragment.account, finishing at once if none
 * is set. Otherwise it titles the toolbar "Statement", puts the account name in the action bar and
 * places a new AccountSummaryFragment in fragment_container.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class TransactionsActivity extends AppCompatActivity {
    public ActionBar supportActionBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorAccent));

        setContentView(R.layout.activity_statement);
        // This check must stay before the toolbar setup, which reads account.name and would throw
        // on a null account.
        if (AccountSummaryFragment.account == null) {
            finish();
            return;
        }
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setTypeface(lightFont);
        title.setText("Statement");
        // getSupportActionBar returns this toolbar only after setSupportActionBar has run.
        setSupportActionBar(toolbar);
        supportActionBar = getSupportActionBar();
        ActionBar actionBarDelegate = supportActionBar;
        actionBarDelegate.setDisplayHomeAsUpEnabled(true);
        actionBarDelegate.setTitle(AccountSummaryFragment.account.name);

        AccountSummaryFragment fragment = new AccountSummaryFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is already in the container before adding the new one.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the statement and returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
