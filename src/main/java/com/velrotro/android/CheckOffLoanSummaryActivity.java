package com.velrotro.android;

import android.os.Bundle;
import android.view.View;

import com.velrotro.android.Loans.Checkoff.CheckOffHostActivity;

/**
 * The summary of a check-off top-up: the request form with its supporting document
 * (DocumentUploadFragment), opened with the "loanamount" extra.
 */
public class CheckOffLoanSummaryActivity extends CheckOffHostActivity {
    /** The screen's content area; the form tints it once the upload is done. */
    public static View summaryHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host("LOAN SUMMARY", new DocumentUploadFragment());
        summaryHeader = findViewById(R.id.back_button_layout);
    }
}
