package com.renlelix.contacts;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velrotro.android.FundsTransferActivity;
import com.velrotro.android.R;

import contactlist.OnContactsInteractionListener;

/** A container activity for all Contacts content driven fragments. */
public class ContactsListActivity extends AppCompatActivity implements OnContactsInteractionListener {

    /** Set when this activity was started to show search results. */
    public boolean searchLaunched = false;

    /**
     * pendingTransfer is consumed once. The first call clears it and opens FundsTransferActivity
     * with the preset static fields, keeping this activity open. Otherwise this activity just
     * finishes.
     */
    @Override public final void onPrimaryAction() {
        if(pendingTransfer){
            pendingTransfer = false;
            FundsTransferActivity.transferType = "0";
            FundsTransferActivity.transferMode = 4;
            startActivity(new Intent(this, FundsTransferActivity.class));
        }else{
            finish();
        }
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this flag, the status bar color set next is not drawn.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorAccent));
        setContentView(R.layout.contacts_list_content);

        Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        // Use the toolbar as the action bar, with the Home (Up) button enabled
        Toolbar actionBar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        TextView titleView = (TextView)actionBar.findViewById(R.id.titlebar);
        titleView.setTypeface(lightTypeface);
        titleView.setText("Contacts");

        setSupportActionBar(actionBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Re-enabled on every creation. ContactsListFragment.onActivityCreated turns it off again.
        ContactsListFragment.isSearchEnabled = true;
        // Detect intents invoked by the OS
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            String query = getIntent().getStringExtra(SearchManager.QUERY);
            ContactsListFragment contactsFragment = (ContactsListFragment)
                    getSupportFragmentManager().findFragmentById(R.id.contacts_list_frag);
            // Flag that the activity was created in response to a search and hand the query to the list
            searchLaunched = true;
            // An empty or missing query only clears hasQuery. Any earlier searchQuery on the
            // fragment is kept.
            if (TextUtils.isEmpty(query)) {
                contactsFragment.hasQuery = false;
            } else {
                contactsFragment.searchQuery = query;
                contactsFragment.hasQuery = true;
            }
            setTitle(getString(R.string.search_title_default, query));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The action bar home/up action closes this activity
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override public final void onResume() {
        super.onResume();
    }

    @Override
    public final boolean onSearchRequested() {
        // Launching search from this Activity is prohibited once it shows search results.
        return !searchLaunched && super.onSearchRequested();
    }

    /**
     * Shared with ContactsListFragment, which picks the new-recipient wording from it (2, 3, 4).
     */
    public static int transferType = 0;

    /**
     * Read and cleared in onPrimaryAction.
     */
    public static boolean pendingTransfer = false;
}
