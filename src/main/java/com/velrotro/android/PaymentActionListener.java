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
        PaymentFormFragment hst = this.host;

        // Index 0 does nothing.
        switch (i) {
            case 0:
            break;

            case 1:

                View focusedView = hst.inputFour;
                InputMethodManager imm = (InputMethodManager) hst.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden through inputFour's window token, whichever field has
                // focus.
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);

                // In viewMode 2 the paybill values are typed by the user: the number is checked
                // first, then the name, and either one being empty stops the action.
                if (PaymentFormFragment.viewMode == 2) {
                    hst.tillType = 2;
                    hst.branchName = FieldUtils.getText(hst.tillNameInput);
                    hst.bankName = FieldUtils.getText(hst.tillNoInput);
                    hst.lastClickTime = 0L;

                    if (hst.bankName.equals("")) {
                        Toast.makeText(hst.getActivity(), "Enter Paybill number", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (hst.branchName.equals("")) {
                        Toast.makeText(hst.getActivity(), "Enter Paybill name", Toast.LENGTH_LONG).show();
                        return;
                    }
                    hst.referenceText = FieldUtils.getText(hst.inputFour);
                    hst.accountNumber = FieldUtils.getText(hst.inputThree);
                } else if (PaymentFormFragment.viewMode == 1) {
                    hst.tillType = 1;
                    hst.branchName = PaymentFormFragment.userData.accountNumber;
                    hst.bankName = PaymentFormFragment.userData.name;
                    hst.lastClickTime = PaymentFormFragment.userData.recordId;
                    hst.referenceText = FieldUtils.getText(hst.inputFour);
                    hst.accountNumber = FieldUtils.getText(hst.inputThree);
                } else {
                    // In any other mode the till name fills both reference and branch, and the
                    // till number fills both bank and account.
                    hst.lastClickTime = 0L;
                    hst.tillType = 3;
                    hst.referenceText = FieldUtils.getText(hst.tillNameInput);
                    hst.branchName = FieldUtils.getText(hst.tillNameInput);
                    hst.bankName = FieldUtils.getText(hst.tillNoInput);
                    hst.accountNumber = FieldUtils.getText(hst.tillNoInput);
                }

                // amountText is always "1" before the request.
                hst.amountText = "1";

                // The account ref is checked before the name. The task runs only when both are
                // non-empty.
                if (hst.accountNumber.equals("")) {
                    Toast.makeText(hst.getActivity(), "Enter account ref", Toast.LENGTH_LONG).show();
                } else if (hst.referenceText.equals("")) {
                    Toast.makeText(hst.getActivity(), "Enter account name", Toast.LENGTH_LONG).show();
                } else {
                    new TaskRunner(hst, PaymentFormFragment.userData, hst.accountNumber).execute();
                }
            break;

            case 2:
            hst.dialog.dismiss();
            break;

            // Index 2 only closes the dialog. Any index above 2 also finishes the activity.
            default:
            hst.dialog.dismiss();
            hst.getActivity().finish();
            break;
        }
    }
}
