package com.velrotro.android.Loans.Checkoff;

import android.os.Bundle;

import app.checkoff.LoanDetailsFragment;

/**
 * The summary of a check-off loan (rate, interest, instalment, total) to confirm before applying.
 */
public class CheckOffLoanConfirmationActivity extends CheckOffHostActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host("CONFIRM LOAN", new LoanDetailsFragment());
    }
}
