/*
 * Handles taps on the redeem points screen: mode 0 reads the entered points, works out their cash
 * value and asks for confirmation, and any other mode opens the account spinner. The cash value is
 * the request's pointValue times the point count. Both results are stored in the host's cashAmount
 * and redeemPoints fields before DialogHelper.showConfirmDialog is called, so they are in place
 * when the confirm dialog appears.
 */
package com.velrotro.android;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;

import java.text.DecimalFormat;

// Click listener used for RedeemPointsFragment click targets.
// Mode 0 = process redeem, any other mode = open account selector.
public final class RedeemClickListener implements View.OnClickListener {
    public final int mode;
    public final RedeemPointsFragment host;

    public RedeemClickListener(RedeemPointsFragment redeemPointsFragment, int mode) {
        this.mode = mode;
        this.host = redeemPointsFragment;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Validate the entered point value before asking for final confirmation.
                String value = this.host.pointsInput.getText().toString();
                // An empty field only shows a toast, and nothing is stored on the host.
                if (value.equals("")) {
                    Toast.makeText(this.host.getActivity(), "Please enter points to be redeemed", Toast.LENGTH_LONG).show();
                } else {
                    // Convert the masked point string to a numeric value and compute the cash amount.
                    DecimalFormat decimalFormat = new DecimalFormat("#,###");
                    // Removes the locale's grouping separator, e.g. "1,500" becomes "1500" where
                    // it is a comma; any other non-numeric text makes parseDouble throw
                    // NumberFormatException.
                    value = value.replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    double parseDouble = Double.parseDouble(value);
                    // Example: a pointValue of 0.5 and 1500 points give a cashAmount of 750.0.
                    this.host.cashAmount = this.host.redeemRequest.pointValue * parseDouble;
                    this.host.redeemPoints = Double.parseDouble(value);

                    double conversionRate = this.host.redeemRequest.pointValue;
                    StringBuilder builder = new StringBuilder("Redeem  ");
                    builder.append(decimalFormat.format(parseDouble));
                    builder.append(" points for ");
                    FieldUtils.appendCurrency(this.host.app, builder, " ");
                    // The "#,###" pattern shows the cash with no decimals, so 750.4 appears as
                    // "750"; the account name and the masked account number come from the app's
                    // account details.
                    String message = builder.append(decimalFormat.format(this.host.cashAmount))
                            .append(". This amount will be deposited into your account ")
                            .append((String) this.host.app.settings.accountDetails.get("accName")).append(" ")
                            .append(AppUtils.maskAccountNumber((String) this.host.app.settings.accountDetails.get("accNum")))
                            .append(".").toString();
                    DialogHelper.showConfirmDialog(this.host.getActivity(), this.host, "Redeem Cash", message);
                }
                return;
            case 1:
                // Mode 1 opens the account spinner as if it had been tapped.
                this.host.accountSpinner.performClick();
                return;
            default:
                this.host.accountSpinner.performClick();
                return;
        }
    }
}
