package com.velrotro.android;

import android.os.Bundle;
import android.view.View;

import com.velrotro.android.Loans.Checkoff.CheckOffHostActivity;

/**
 * Top-up of a running check-off loan: the top-up form (LoanDetailsFragment) under a titled toolbar.
 * It is opened with the loan's "limit" and "intrestRate" extras, which the form reads.
 */
public class CheckOffTopUpActivity extends CheckOffHostActivity {
    /** The screen's content area; the form tints it while its summary shows. */
    public static View mainLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host("TOP UP LOAN", new LoanDetailsFragment());
        mainLayout = findViewById(R.id.back_button_layout);
    }
}
