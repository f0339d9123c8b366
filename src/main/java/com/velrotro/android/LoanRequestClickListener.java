/*
 * Handles taps on a loan-request screen. Action 0 validates the entered amount and opens a
 * confirmation dialog, and any other action opens the host fragment's account spinner. Checks run
 * in a fixed order: empty text, then a zero lastRequestTime, then unparseable text, then an amount
 * over PaymentFragment.availableCredit, then an amount of 1,000 or less. Each failing check shows
 * a long Toast and ends the tap. The parsed amount is written to the host's pendingAmount before
 * the limit checks, so the host keeps it even when the request is rejected.
 */
package com.velrotro.android;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.AppUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class LoanRequestClickListener implements View.OnClickListener {
    public final int action;
    public final MobiLoanRequestFragment host;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                final String amountText = this.host.amountInput.getText().toString();
                // Only an exactly empty string counts as missing. Text made only of spaces gets
                // past this check and fails the parse below.
                if (amountText.equals("")) {
                    Toast.makeText((Context)this.host.getActivity(), (CharSequence)"Please enter amount", Toast.LENGTH_LONG).show();
                }
                else if (this.host.lastRequestTime == 0L) {
                    Toast.makeText((Context)this.host.getActivity(), (CharSequence)"Please enter duration", Toast.LENGTH_LONG).show();
                }
                else {
                    final MobiLoanRequestFragment host = this.host;
                    final DecimalFormat decimalFormat = new DecimalFormat("#,###");
                    final DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
                    // The locale's grouping separator is stripped before parsing, e.g. "5,000"
                    // becomes 5000.0. Other non-numeric text is rejected with a message.
                    try {
                        host.pendingAmount = Double.parseDouble(amountText.replace(String.valueOf(decimalFormatSymbols.getGroupingSeparator()), ""));
                    }
                    catch (NumberFormatException ex) {
                        Toast.makeText((Context)this.host.getActivity(), (CharSequence)"Please enter a valid amount", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The limit is checked before the minimum. An amount equal to availableCredit
                    // passes.
                    if (this.host.pendingAmount > PaymentFragment.availableCredit) {
                        Toast.makeText((Context)this.host.getActivity(), (CharSequence)"Amount is greater than your limit", Toast.LENGTH_LONG).show();
                    }
                    else {
                        // The minimum is exclusive: 1000.0 is rejected, while 1000.01 goes on to
                        // the dialog.
                        if (this.host.pendingAmount <= 1000.0) {
                            try {
                                Toast.makeText((Context)this.host.getActivity(), (CharSequence)"Please enter an amount greater than 1,000", Toast.LENGTH_LONG).show();
                                return;
                            }
                            catch (Exception ex) {}
                        }
                        // The message shows pendingAmount plus PaymentFragment.serviceFee to two
                        // decimals in the default locale. For example, 5000 with a fee of 50 gives
                        // 5050.00. It also shows the currency, selectedAccount, and the account
                        // name and masked number from accountDetails.
                        DialogHelper.showConfirmDialog(this.host.getActivity(), this.host, "Request Loan", "Request Loan: " + AppUtils.getCountryCurrency(this.host.app) + " " + String.format(Locale.getDefault(), "%.2f", (this.host.pendingAmount + PaymentFragment.serviceFee)) + " for " + this.host.selectedAccount + ". The money will be deposited into account " + this.host.app.settings.accountDetails.get("accName") + " " + AppUtils.maskAccountNumber((String)this.host.app.settings.accountDetails.get("accNum")) + " \n\n The Interest amount will be communicated via SMS");
                    }
                }
                return;
            }
            case 1: {
                // Action 1 and any other value both open the account spinner as if it had been
                // tapped.
                this.host.accountSpinner.performClick();
                return;
            }
            default: {
                this.host.accountSpinner.performClick();
                return;
            }
        }
    }
    
    public LoanRequestClickListener(final MobiLoanRequestFragment host, final int action) {
        this.action = action;
        this.host = host;
    }
}
