package com.velrotro.android.Loans.Checkoff;

import android.os.Bundle;

import app.checkoff.CheckOffLoanOptionsFragment;

/**
 * One check-off loan product (extras from the product list: productId, productName, loanOptions,
 * productLimit, loans, loanApplications): what the customer may do with it (borrow, top up,
 * refinance, upload documents, download the form).
 */
public class CheckOffLoanEntryActivity extends CheckOffHostActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host("CHECK-OFF LOAN", new CheckOffLoanOptionsFragment());
    }
}
