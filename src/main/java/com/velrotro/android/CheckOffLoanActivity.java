package com.velrotro.android;

import android.os.Bundle;

import com.velrotro.android.Loans.Checkoff.CheckOffHostActivity;

/**
 * The customer's check-off loan (CheckOffLoanFragment): its status and balances, with the top-up
 * and new-loan buttons.
 */
public class CheckOffLoanActivity extends CheckOffHostActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host("CHECK OFF LOAN", new CheckOffLoanFragment());
    }
}
