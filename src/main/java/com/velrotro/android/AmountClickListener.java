package com.velrotro.android;

import android.view.View;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * One click handler shared by the amount entry screen; index picks the action: 0 validates and
 * confirms, 1 and any other value switch between the two amount radio options.
 */
public final class AmountClickListener implements View.OnClickListener {
    public final int index;
    public final AmountEntryFragment host;

    public AmountClickListener(AmountEntryFragment host, int index) {
        this.index = index;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        AmountEntryFragment host = this.host;
        switch (this.index) {
            case 0:
                {
                    // This local is never read; the checks below read
                    // AmountEntryFragment.productType directly each time.
                    String productType = AmountEntryFragment.productType;
                    DecimalFormat format = new DecimalFormat("#,###");
                    String amountText = host.amountInput.getText().toString();
                    // An empty field is rejected before parsing, so the parser never sees "".
                    if (amountText.equals("")) {
                        Toast.makeText(host.getActivity(), "Please enter amount", Toast.LENGTH_LONG).show();
                    } else {
                        // Only MKTSA collects a target amount and a duration; every other type
                        // stores a target of zero.
                        if (AmountEntryFragment.productType.equals("MKTSA")) {
                            String targetText = host.secondAmountInput.getText().toString();
                            if (targetText.equals("")) {
                                Toast.makeText(host.getActivity(), "Please enter the target amount", Toast.LENGTH_LONG).show();
                                return;
                            }
                            host.targetAmount = com.google.android.gms.internal.clearcut.FieldUtils.parseAmount(format, targetText, "");
                            // Duration is checked only after the target has been parsed and
                            // stored, so a rejected click can still leave targetAmount updated.
                            if (host.savingsPeriod == 0) {
                                Toast.makeText(host.getActivity(), "Please enter duration", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else {
                            host.targetAmount = 0.0;
                        }
                        // The parsed amount is stored on the host before the minimum check, so
                        // host.amount holds the last entry even when it is rejected.
                        if ((host.amount = com.google.android.gms.internal.clearcut.FieldUtils.parseAmount(format, amountText, "")) < host.minimumAmount) {
                            Toast.makeText(host.getActivity(), "Please enter a minimum initial amount of KES " + host.minimumAmount + " or more",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            String message;
                            String title;
                            // MKTST and MKFST both build a plain deposit message; MKTSA builds a
                            // target message; any other type falls to the fixed savings wording.
                            if (!AmountEntryFragment.productType.equals("MKTST") && !AmountEntryFragment.productType.equals("MKFST")) {
                                if (AmountEntryFragment.productType.equals("MKTSA")) {
                                    StringBuilder builder = new StringBuilder("Open a target savings account of ");
                                    com.google.android.gms.internal.clearcut.FieldUtils.appendCurrency(host.app, builder, " ");
                                    builder.append(host.targetAmount);
                                    builder.append(" with an initial amount of ");
                                    com.google.android.gms.internal.clearcut.FieldUtils.appendCurrency(host.app, builder, " ");
                                    message = builder.append(host.amount).append(" for a period of ").append(host.pendingValue).toString();
                                    title = "Open Target Savings";
                                } else {
                                    StringBuilder builder = new StringBuilder("Open a fixed savings account of ");
                                    com.google.android.gms.internal.clearcut.FieldUtils.appendCurrency(host.app, builder, " ");
                                    message = builder.append(host.amount).append(" for ").append(host.pendingValue).toString();
                                    title = "Open Fixed Savings";
                                }
                            } else {
                                StringBuilder builder = new StringBuilder("Deposit ");
                                com.google.android.gms.internal.clearcut.FieldUtils.appendCurrency(host.app, builder, " ");
                                message = builder.append(host.amount).append(" to your savings account").toString();
                                title = "Deposit to Savings";
                            }
                            // The host is passed as the dialog's owner, so the confirm step acts
                            // on the amounts stored above.
                            DialogHelper.showConfirmDialog(host.getActivity(), host, title, message);
                        }
                    }
                    return;
                }
            case 1:
                // Case 1 sets mode 2 and checks amountRadio, while the default sets mode 1 and
                // checks altAmountRadio; the two radios are kept mutually exclusive by hand.
                host.mode = 2;
                host.primaryRadio.setChecked(true);
                host.secondaryRadio.setChecked(false);
                return;
            default:
                host.mode = 1;
                host.secondaryRadio.setChecked(true);
                host.primaryRadio.setChecked(false);
                return;
        }
    }
}
