/*
 * Handles clicks on the card-load screen for LoadCardFragment, branching on the actionId fixed at
 * construction. Action 0 first checks that accounts are linked and the app is activated. It then
 * reads the card, alias and amount fields, validates the amount and card number, and builds a
 * confirmation text with masked account and card numbers and an optional fee line. That text opens
 * the confirm dialog. Every other action opens the account spinner.
 */
package com.velrotro.android;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.android.gms.internal.measurement.ServiceUtils;

public final class CardLoadClickListener implements View.OnClickListener {
    public final LoadCardFragment host;
    public final int actionId;

    public CardLoadClickListener(LoadCardFragment host, int actionId) {
        this.actionId = actionId;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        String s;
        int i = this.actionId;
        LoadCardFragment host = this.host;
        switch (i) {
            case 0:
                // With no accounts and a registered user, the link-account dialog is shown.
                // Otherwise, an activation flag still at its default "0" shows the activate dialog
                // instead.
                if (host.app.settings.accounts.isEmpty() && host.app.settings.registered) {
                    AppUtils.showLinkAccountDialog(host.requireActivity(), host.app);
                } else if (host.preferences.getString("PREFS_CHECK_ACTIVATION_STATUS", "0").equals("0")) {
                    Context context = host.requireActivity();
                    MyApplication app = host.app;
                    AppUtils.showActivateAppDialog(context, app);
                } else {
                    host.reference = host.cardInput.getText().toString();
                    host.errorText = host.aliasInput.getText().toString();
                    String amountText = host.amountField.getText().toString();
                    // The typed card text replaces the stored cardNumber only when the user's own
                    // card is not being loaded and the text has no x or * characters. A masked
                    // value such as 1234 xxxx xxxx 5678 therefore keeps the stored number.
                    if (!host.loadingMyCard) {
                        s = host.cardNumber;
                        if (!host.reference.contains("x") && !host.reference.contains("*")) {
                            s = host.reference;
                        }
                    } else {
                        s = host.cardNumber;
                    }
                    // Spaces are removed before the length check, so "1234 5678 9012 3456" becomes
                    // 16 digits and passes.
                    host.cardNumber = s.replace(" ", "");
                    // Checks run in this order: amount not empty, length exactly 16, then
                    // AppUtils.isValidCardNumber. The first failure shows a toast and returns. The
                    // amount is only checked for being empty.
                    if (amountText.equals("")) {
                        Toast.makeText(host.requireActivity(), "Please enter amount", Toast.LENGTH_LONG).show();
                        return;
                    } else if (host.cardNumber.equals("") || host.cardNumber.length() != 16) {
                        Toast.makeText(host.requireActivity(), "Please enter a valid card number", Toast.LENGTH_LONG).show();
                        return;
                    } else if (!AppUtils.isValidCardNumber(host.cardNumber)) {
                        Toast.makeText(host.requireActivity(), "Please enter a valid card number", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        StringBuilder stringBuilder = new StringBuilder("Load ");
                        FieldUtils.appendCurrencyAmount(host.app, stringBuilder, " ", amountText, " from account ");
                        stringBuilder.append((String) host.app.settings.accountDetails.get("accName"));
                        stringBuilder.append(" ");
                        stringBuilder.append(AppUtils.maskAccountNumber((String) host.app.settings.accountDetails.get("accNum")));
                        stringBuilder.append(" to card ");
                        stringBuilder.append(AppUtils.maskCardNumber(host.cardNumber));
                        s = stringBuilder.toString();
                        String fee = "0";
                        // The fee sentence is added only when settings.reference is "254". It
                        // shows 0 when the fee is waived, and otherwise the CARDLCASH fee for the
                        // entered amount.
                        if (host.app.settings.reference.equals("254")) {
                            if (host.app.settings.feeWaived) {
                                host.requireActivity();
                            } else {
                                String servCode = "CARDLCASH";
                                fee = ServiceUtils.getFee(host.requireActivity(), servCode, amountText);
                            }
                            s = FieldUtils.builderOf(s, "\n\nYou will be charged a fee of ")
                                    .append(AppUtils.getCountryCurrency(host.app))
                                    .append(" ")
                                    .append(fee)
                                    .append(".")
                                    .toString();
                        }
                        DialogHelper.showConfirmDialog(host.requireActivity(), host, "Load Card", s);
                        return;
                    }
                }
                return;
            // Actions 1, 2 and any other value all just open the account spinner.
            case 1:
                host.accountSpinner.performClick();
                return;
            case 2:
                host.accountSpinner.performClick();
                return;
            default:
                host.accountSpinner.performClick();
        }
    }
}
