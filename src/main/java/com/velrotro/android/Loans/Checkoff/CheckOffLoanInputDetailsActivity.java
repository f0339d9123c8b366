package com.velrotro.android.Loans.Checkoff;

import android.os.Bundle;

import app.checkoff.LoanOptionsFragment;

/**
 * The amount and period of a check-off loan (extras: product, limits, documents, fields, optionID).
 */
public class CheckOffLoanInputDetailsActivity extends CheckOffHostActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host("LOAN DETAILS", new LoanOptionsFragment());
    }
}
