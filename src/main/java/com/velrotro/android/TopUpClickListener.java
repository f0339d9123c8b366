/*
 * Handles clicks on the loan top-up screen for LoanDetailsFragment, with the action code set at
 * construction selecting the behaviour and reading and writing the fragment's fields directly.
 * Codes 0 and 2 close the summary panel, code 1 validates the typed amount and moves on to PIN
 * verification, and any other code opens the loan summary screen with the amount stored by code 1.
 */
package com.velrotro.android;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public final class TopUpClickListener implements View.OnClickListener {
    public final int action;
    public final LoanDetailsFragment host;

    public TopUpClickListener(LoanDetailsFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        LoanDetailsFragment host = this.host;
        switch (action) {
            case 0:
                // Closing acts only when the summary is showing, and it also resets
                // CheckOffTopUpActivity's static main layout background to white.
                if (host.layoutSummary.getVisibility() == View.VISIBLE) {
                    host.layoutSummary.setVisibility(View.GONE);
                    CheckOffTopUpActivity.mainLayout.setBackgroundResource(android.R.color.white);
                    return;
                }
                return;
            case 1:
                host.amountText = com.google.android.gms.internal.clearcut.FieldUtils.getText(host.amountInput);
                // Thousands separators are dropped before validation, so "1,500" becomes "1500";
                // only the exact strings "0", "0.0" and "0.00" count as zero here.
                host.amountText = host.amountText.replaceAll(",", "");
                if (host.amountText.equals("") || host.amountText.isEmpty()) {
                    Toast.makeText(host.getActivity(), "Please enter amount", Toast.LENGTH_SHORT).show();
                    return;
                } else if (host.amountText.equals("0") || host.amountText.equals("0.0") || host.amountText.equals("0.00")) {
                    Toast.makeText(host.getActivity(), "Amount entered should be greater than 0", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!host.app.settings.postalCode.equals("")) {
                    host.pin = host.app.settings.postalCode;
                    host.verifyPin();
                    return;
                } else {
                    host.startActivityForResult(new Intent(host.getActivity(), PasscodeActivity.class), 522);
                    host.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    return;
                }
            case 2:
                if (host.layoutSummary.getVisibility() == View.VISIBLE) {
                    host.layoutSummary.setVisibility(View.GONE);
                    CheckOffTopUpActivity.mainLayout.setBackgroundResource(android.R.color.white);
                    return;
                }
                return;
            default:
                LoanDetailsFragment.hideKeyboard(host);
                Intent intent = new Intent(host.getActivity(), CheckOffLoanSummaryActivity.class);
                // Sends host.amountText, the comma-free value saved by the last code 1 click.
                intent.putExtra("loanamount", host.amountText);
                host.startActivity(intent);
                return;
        }
    }
}
