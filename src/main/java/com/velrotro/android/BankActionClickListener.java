package com.velrotro.android;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;

import java.text.DecimalFormat;
import strings.StringHelper;


/**
 * Selector 0 checks the amount and opens the confirm dialog, 1 picks MPESA as the payment source
 * (2), any other value picks the KCB account (1).
 */
public final class BankActionClickListener implements View.OnClickListener
{
    public final int selector;
    public final ServiceSelection fragment;

    @Override
    public final void onClick(View view)
    {
        switch (selector)
        {

            case 0:
                String serviceCode = ServiceSelection.flowCode;

                String actionTitle = "";
                DecimalFormat myFormatter = new DecimalFormat("#,###");
                String inputAmount = fragment.amountInput.getText().toString();
                if (inputAmount.equals("")) {
                    Toast.makeText(fragment.getActivity(), "Please enter amount", Toast.LENGTH_LONG).show();
                } else {

                    // MKLRS forces a one-month term before the message is built, so the period
                    // text always says "one month".
                    if (ServiceSelection.flowCode.equals("MKLRS")) {
                        fragment.periodType = 1;
                        fragment.periodLabel = "one month";
                    }

                    // The grouping separator of the default locale is stripped before parsing, so
                    // "10,000" becomes 10000. Text that still is not numeric is rejected with a
                    // message.
                    String enteredAmount = inputAmount.replace(String.valueOf(myFormatter.getDecimalFormatSymbols().getGroupingSeparator()), "");

                    try {
                        fragment.amount = Double.parseDouble(enteredAmount);
                    } catch (NumberFormatException e) {
                        Toast.makeText(fragment.getActivity(), "Please enter a valid amount", Toast.LENGTH_LONG).show();
                        return;
                    }

                    StringBuilder messageBuilder;
                    String confirmMessage;

                    if (ServiceSelection.flowCode.equals("MKLRS")) {
                        messageBuilder = new StringBuilder("Borrow  ");
                        FieldUtils.appendCurrency(fragment.app, messageBuilder, " ");
                        String message = StringHelper.appendAll(messageBuilder.append(fragment.amount).append(" payable in a period of "), fragment.periodLabel, ". The money will be deposited into your KCB M-PESA account.");

                        String loanInterest = ServiceUtils.getFee(fragment.getActivity(), "MKLRS", enteredAmount);

                        // The interest line is added only when the computed interest is not the
                        // string "0".
                        if (!loanInterest.equals("0")) {
                            message = FieldUtils.builderOf(message, "\n\nYou will be charged an interest of ").append(AppUtils.getCountryCurrency(fragment.app)).append(" ").append(loanInterest).append(".").toString();
                        }

                        fragment.paymentSource = 1;
                        actionTitle = "Request Loan";
                        confirmMessage = message;
                    } else if (ServiceSelection.flowCode.equals("MKLPS")) {
                        String sourceName = "KCB M-PESA account";
                        // For repayment paymentSource 2 means MPESA; any other value is shown as
                        // the KCB M-PESA account.
                        if (fragment.paymentSource == 2) {
                            sourceName = "MPESA";
                        }

                        messageBuilder = new StringBuilder("Repay ");
                        FieldUtils.appendCurrency(fragment.app, messageBuilder, " ");

                        actionTitle = "Repay Loan";
                        confirmMessage = messageBuilder.append(fragment.amount).append(" using your ").append(sourceName).append(".").toString();
                    } else if (ServiceSelection.flowCode.equals("MKM2B")) {
                        messageBuilder = new StringBuilder("Send ");
                        FieldUtils.appendCurrency(fragment.app, messageBuilder, " ");

                        actionTitle = "Deposit from MPESA";
                        confirmMessage = messageBuilder.append(fragment.amount).append(" from your MPESA to your KCB M-PESA account .").toString();
                    } else if (ServiceSelection.flowCode.equals("MKB2M")) {
                        messageBuilder = new StringBuilder("Send ");
                        FieldUtils.appendCurrency(fragment.app, messageBuilder, " ");

                        confirmMessage = messageBuilder.append(fragment.amount).append(" from your KCB M-PESA account to your MPESA.").toString();
                        fragment.paymentSource = 1;
                        actionTitle = "Withdraw to MPESA";
                    } else {
                        // For an unknown service code the dialog opens with an empty message and
                        // an empty title.
                        confirmMessage = "";
                    }

                    DialogHelper.showConfirmDialog(fragment.getActivity(), fragment, actionTitle, confirmMessage);
                }
                return;

            case 1:
                fragment.paymentSource = 2;
                fragment.firstOptionRadio.setChecked(true);
                fragment.secondOptionRadio.setChecked(false);
                return;

            default:
                fragment.paymentSource = 1;
                fragment.secondOptionRadio.setChecked(true);
                fragment.firstOptionRadio.setChecked(false);
        }
    }

    public BankActionClickListener(final ServiceSelection fragment, final int selector)
    {
        this.selector = selector;
        this.fragment = fragment;
    }
}
