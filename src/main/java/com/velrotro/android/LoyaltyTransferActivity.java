/*
 * Sets up the transfer-points toolbar with a grey status bar, a white background and a green
 * title, then puts a new LoyaltyTransferFragment in the fragment container. When permission
 * request 7 is granted, it resets the fragment's phone input, updates static fields on
 * ContactsListActivity and starts that activity from the fragment. The fragment is created in
 * onCreate, and the permission handler works on it directly, so it has to exist before any result
 * arrives.
 */
package com.velrotro.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.renlelix.contacts.ContactsListActivity;

import java.util.ArrayList;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Screen for transferring points. It hosts a LoyaltyTransferFragment and finishes that fragment's
 * contact-picker flow once permission request 7 is answered.
 */
public class LoyaltyTransferActivity extends AppCompatActivity {

    public ActionBar actionBar;
    /**
     * Set in onCreate and read in onRequestPermissionsResult, which reaches its phoneInput and
     * setContactLayout directly.
     */
    public LoyaltyTransferFragment transferFragment;

    public LoyaltyTransferActivity() {
        new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.logo_grey));
        setContentView(R.layout.activity_loyalty_transfer);
        Typeface typeface=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView titleTV = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleTV.setTypeface(typeface);
        titleTV.setTextColor(getResources().getColor(R.color.primary_green_text));
        toolbar.setBackgroundResource(android.R.color.white);
        titleTV.setText("TRANSFER POINTS");
        setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        // The title is set both on the custom toolbar TextView and on the action bar itself.
        actionBar.setTitle("Transfer Points");
        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.primary_green_text);


        transferFragment = new LoyaltyTransferFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, transferFragment);
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 7 is handled; any other code falls through the switch and is ignored.
        switch (requestCode) {
            case 7: {
                // An empty grantResults array or a denied first result leaves the screen
                // unchanged; only the first result is checked.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The phone field is cleared and left enabled and focusable but not clickable,
                    // and setContactLayout(false) is called on the fragment before the contact
                    // list opens.
                    transferFragment.phoneInput.setText("");
                    transferFragment.phoneInput.setFocusable(true);
                    transferFragment.phoneInput.setClickable(false);
                    transferFragment.phoneInput.setEnabled(true);
                    transferFragment.setContactLayout(false);
                    // These static fields are assigned before the intent is started, so they
                    // already hold 1 and false when ContactsListActivity is created.
                    ContactsListActivity.transferType = 1;
                    ContactsListActivity.pendingTransfer = false;
                    Intent takePhoneBookContacts = new Intent(transferFragment.getActivity(), ContactsListActivity.class);
                    // Started through the fragment, with the fragment's activity as the intent's
                    // context.
                    transferFragment.startActivity(takePhoneBookContacts);
                }
                return;
            }
        }
    }
}
