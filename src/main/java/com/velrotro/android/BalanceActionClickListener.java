package com.velrotro.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Map;

import com.google.android.gms.internal.measurement.AppUtils;

/**
 * The action code chooses what this balance-screen button does.
 */
public final class BalanceActionClickListener implements View.OnClickListener {
    public final int action;
    public final BalanceFragment fragment;

    public BalanceActionClickListener(BalanceFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        BalanceFragment fragment = this.fragment;
        if (i != 0) {
            if (i == 1) {
                ArrayList accountList = fragment.app.settings.accounts;
                // With no accounts loaded, the accounts are fetched instead of running
                // authorization.
                if (accountList.isEmpty()) {
                    AppUtils.showLinkAccountDialog(fragment.getActivity(), fragment.app);
                } else if (!fragment.app.settings.postalCode.equals("")) {
                    String cachedPin = fragment.app.settings.postalCode;
                    fragment.enteredPin = cachedPin;
                    fragment.verifyPinAndAuthorize();
                } else {
                    // Without a cached PIN, the account number is cleared and passcode entry
                    // opens, with its result returned under request code 522.
                    fragment.accountNumber = "";
                    Map accountInfo = fragment.app.settings.accountDetails;
                    String accountNumber = (String) accountInfo.get("accNum");
                    Intent intent = new Intent(fragment.getActivity(), PasscodeActivity.class);
                    fragment.startActivityForResult(intent, 522);
                    fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            } else if (i == 2) {
                Spinner spinner = fragment.accountSpinner;
                spinner.performClick();
            } else if (i == 3) {
                Spinner spinner = fragment.accountSpinner;
                spinner.performClick();
            } else if (i == 4) {
                Spinner spinner = fragment.accountSpinner;
                spinner.performClick();
            } else {
                // Other non-zero actions close the retry dialog and authorize again with the
                // current PIN.
                Dialog dialog = fragment.retryDialog;
                dialog.dismiss();
                int currentState = BalanceFragment.STATE_IDLE;
                fragment.verifyPinAndAuthorize();
            }
        } else {
            Dialog retryDialog = fragment.retryDialog;
            retryDialog.dismiss();
        }
    }
}
