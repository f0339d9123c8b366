package com.velrotro.android.Loans.Checkoff;

import android.os.Bundle;

import app.checkoff.LoanApplicationFragment;

/**
 * The check-off loan application form: the fields and documents the product asks for (SWMLNAPP).
 */
public class CheckOffLoanApplicationDetailsActivity extends CheckOffHostActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host("LOAN APPLICATION", new LoanApplicationFragment());
    }
}
