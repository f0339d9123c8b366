package com.velrotro.android;

import android.view.View;

import com.google.android.gms.internal.measurement.AppUtils;

/**
 * Click handler for BillerPaymentFragment; actionId selects the behaviour, and any id from 9 up
 * switches to the M-Pesa agent mode.
 */
public final class BillPaymentFormClickListener implements View.OnClickListener {
    public final int actionId;
    public final BillerPaymentFragment owner;

    public BillPaymentFormClickListener(BillerPaymentFragment fragment, int action) {
        this.actionId = action;
        this.owner = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BillerPaymentFragment billPaymentFragment = this.owner;
        switch (this.actionId) {
            // Actions 0, 1 and 2 all open the account spinner.
            case 0:
                billPaymentFragment.accountSpinner.performClick();
                return;
            case 1:
                billPaymentFragment.accountSpinner.performClick();
                return;
            case 2:
                billPaymentFragment.accountSpinner.performClick();
                return;
            case 3:
                billPaymentFragment.billNumberEdit.requestFocus();
                // Soft input mode 5 is SOFT_INPUT_STATE_VISIBLE with ADJUST_RESIZE, so the
                // keyboard opens for the bill number field.
                billPaymentFragment.getActivity().getWindow().setSoftInputMode(5);
                return;
            case 4:
                QrPayload qrPayload = BillerPaymentFragment.pendingQr;
                billPaymentFragment.validateAndConfirm();
                return;
            case 5:
            // Actions 5 and 6 do nothing.
            case 6:
                return;
            case 7:
                billPaymentFragment.areaSpinner.performClick();
                return;
            case 8:
                // Vooma mode: the radios are kept exclusive by hand, entered values are cleared,
                // and the store number field is hidden.
                billPaymentFragment.voomaRadio.setChecked(true);
                billPaymentFragment.mpesaRadio.setChecked(false);
                BillerPaymentFragment.selectedBiller = AppUtils.presetVoomaBuyFloat();
                billPaymentFragment.billNumberEdit.setText("");
                billPaymentFragment.amountEdit.setText("");
                billPaymentFragment.storeNumberEdit.setVisibility(View.GONE);
                billPaymentFragment.storeNumberLabel.setVisibility(View.GONE);
                // The hint comes from the newly selected biller, so selectedBiller must be set
                // first.
                billPaymentFragment.billNumberEdit.setHint(BillerPaymentFragment.selectedBiller.type.toUpperCase());
                return;
            default:
                billPaymentFragment.voomaRadio.setChecked(false);
                billPaymentFragment.mpesaRadio.setChecked(true);
                // Agent mode shows the store number field.
                billPaymentFragment.storeNumberEdit.setVisibility(View.VISIBLE);
                billPaymentFragment.storeNumberLabel.setVisibility(View.VISIBLE);
                BillerPaymentFragment.selectedBiller = AppUtils.presetMpesaBuyFloat();
                billPaymentFragment.billNumberEdit.setText("");
                billPaymentFragment.amountEdit.setText("");
                billPaymentFragment.billNumberEdit.setHint("AGENT NUMBER");
                return;
        }
    }
}
