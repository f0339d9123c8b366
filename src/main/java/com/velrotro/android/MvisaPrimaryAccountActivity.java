package com.velrotro.android;

import android.os.Bundle;

import com.velrotro.android.CardServices.CardHostActivity;

/**
 * Changes the account the mVisa number pays from (the mVisa menu's "change" item): the user's
 * accounts to pick from (RecipientsHelper), whose choice is sent as MVISACHGACC.
 */
public class MvisaPrimaryAccountActivity extends CardHostActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host("PRIMARY ACCOUNT", new RecipientsHelper());
    }
}
