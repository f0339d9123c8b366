/*
 * Click handler bound to a CheckOffLoanFragment, with kind fixed at construction choosing the
 * action. Kind 0 starts LoanCategoriesActivity. Any other kind reads the fragment's eligibleAmount
 * and interestRate, then either shows a refusal toast or starts CheckOffTopUpActivity with both
 * values as extras.
 */
package com.velrotro.android;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velrotro.android.Loans.Checkoff.LoanCategoriesActivity;

public final class ClickActionListener implements View.OnClickListener {
    public final int kind;
    public final CheckOffLoanFragment host;

    public ClickActionListener(CheckOffLoanFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // kind 0 opens the check-off loan products to apply for; every other kind goes through the eligibility check.
        if (kind == 0) {
            Intent intent = new Intent(host.getActivity(), LoanCategoriesActivity.class);
            host.startActivity(intent);
        } else {
            double limit = Double.valueOf(host.eligibleAmount);
            // A limit of 0.0 or below (e.g. -500.0) gets the toast; anything above zero (e.g.
            // 0.01) opens the top-up screen.
            if (limit == 0.0 || limit < 0.0) {
                Toast.makeText(host.getActivity(), "Dear Customer, You do not qualify for a Loan Top Up at the moment.", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(host.getActivity(), CheckOffTopUpActivity.class);
                // Extras are looked up by exact key, so "limit" and "intrestRate" must be spelled
                // identically wherever they are read back.
                intent.putExtra("limit", host.eligibleAmount);
                intent.putExtra("intrestRate", host.interestRate);
                host.startActivity(intent);
            }
        }
    }
}
