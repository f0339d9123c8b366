package com.velrotro.android;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * mVisa payees: tab 0 lists the saved payees (AccountSearchFragment), tab 1 adds a payee
 * (FieldFormFragment). A send that completes from here sets finishOnResume, so this screen closes
 * when the user comes back to it.
 */
public class MvisaPayeeActivity extends AppCompatActivity {
    /** Set by the send screen once a payment went through; read and cleared in onResume. */
    public static boolean finishOnResume;
    /** The flow this screen serves; 3 asks for the PIN before a new payee is saved. */
    public static int startTab;

    public TextView savedTab, newTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mvisa_payee);
        finishOnResume = false;
        Toolbar toolbar = findViewById(R.id.tool_bar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("MVISA PAYEES");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        savedTab = findViewById(R.id.tab_saved_payees);
        newTab = findViewById(R.id.tab_new_payee);
        savedTab.setOnClickListener(new PayeeTypeClickListener(this, 0));
        newTab.setOnClickListener(new PayeeTypeClickListener(this, 1));
        if (savedInstanceState == null) {
            selectTab(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (finishOnResume) {
            finishOnResume = false;
            finish();
        }
    }

    /** Shows the saved payees (0) or the new-payee form (any other index). */
    public final void selectTab(int index) {
        Fragment page = index == 0 ? new AccountSearchFragment() : new FieldFormFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.payee_fragment, page).commit();
        savedTab.setTextColor(ContextCompat.getColor(this, index == 0 ? R.color.colorAccent : R.color.grey));
        newTab.setTextColor(ContextCompat.getColor(this, index == 0 ? R.color.grey : R.color.colorAccent));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
