/*
 * Handles clicks on a payment form, and the index fixed at construction picks the action. Index 1
 * hides the keyboard, fills the host's payee and reference fields from its inputs or from the
 * static userData according to the static viewMode, checks that the required values are not empty,
 * and only then starts a TaskRunner. Index 2 dismisses the host's dialog, any other index except 0
 * also finishes the activity, and index 0 does nothing. Every failed check shows a long toast and
 * ends the click without starting the task.
 */
package com.velrotro.android;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;

public final class PaymentActionListener implements View.OnClickListener {
    public final int index;
    public final PaymentFormFragment host;

    public PaymentActionListener(PaymentFormFragment host, int index) {
        this.index = index;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        int i = this.index;
        PaymentFormFragment host = this.host;

        switch (i) {
            case 0:
            break;

            case 1:

                // The window token comes from inputFour's window, which the other form fields
                // share, so the keyboard is hidden no matter which field has focus.
                View focusedView = host.inputFour;
                InputMethodManager imm = (InputMethodManager) host.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);

                // In viewMode 2, bankName is checked before branchName, so when both till inputs
                // are empty only the "Enter Paybill number" toast appears.
                if (PaymentFormFragment.viewMode == 2) {
                    host.tillType = 2;
                    host.branchName = FieldUtils.getText(host.tillNameInput);
                    host.bankName = FieldUtils.getText(host.tillNoInput);
                    host.lastClickTime = 0L;

                    if (host.bankName.equals("")) {
                        Toast.makeText(host.getActivity(), "Enter Paybill number", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (host.branchName.equals("")) {
                        Toast.makeText(host.getActivity(), "Enter Paybill name", Toast.LENGTH_LONG).show();
                        return;
                    }
                    host.referenceText = FieldUtils.getText(host.inputFour);
                    host.accountNumber = FieldUtils.getText(host.inputThree);
                } else if (PaymentFormFragment.viewMode == 1) {
                    host.tillType = 1;
                    host.branchName = PaymentFormFragment.userData.accountNumber;
                    host.bankName = PaymentFormFragment.userData.name;
                    host.lastClickTime = PaymentFormFragment.userData.recordId;
                    host.referenceText = FieldUtils.getText(host.inputFour);
                    host.accountNumber = FieldUtils.getText(host.inputThree);
                } else {
                    host.lastClickTime = 0L;
                    host.tillType = 3;
                    host.referenceText = FieldUtils.getText(host.tillNameInput);
                    host.branchName = FieldUtils.getText(host.tillNameInput);
                    host.bankName = FieldUtils.getText(host.tillNoInput);
                    host.accountNumber = FieldUtils.getText(host.tillNoInput);
                }

                host.amountText = "1";

                // This check runs for every mode. accountNumber is checked before referenceText,
                // and the task is built with the host, userData and accountNumber only when both
                // are non-empty.
                if (host.accountNumber.equals("")) {
                    Toast.makeText(host.getActivity(), "Enter account ref", Toast.LENGTH_LONG).show();
                } else if (host.referenceText.equals("")) {
                    Toast.makeText(host.getActivity(), "Enter account name", Toast.LENGTH_LONG).show();
                } else {
                    new TaskRunner(host, PaymentFormFragment.userData, host.accountNumber).execute();
                }
            break;

            case 2:
            host.dialog.dismiss();
            break;

            // Catches every index other than 0, 1 and 2, negative ones included.
            default:
            host.dialog.dismiss();
            host.getActivity().finish();
            break;
        }
    }
}
