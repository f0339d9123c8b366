/*
 * Click handler for BillPaymentFragment's form, where the action code picks one effect. The
 * effects are opening the account or area spinner, focusing the account field with the keyboard
 * forced visible, submitting the payment, or switching the preset bill between two radio choices.
 * Codes 5 and 6 do nothing.
 */
package com.velrotro.android;

import android.view.View;
import android.view.WindowManager;

public final class FormClickListener implements View.OnClickListener {
    public final BillPaymentFragment host;
    public final int action;

    public FormClickListener(BillPaymentFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // Codes 0, 1 and 2 all open the account spinner.
                host.accountSpinner.performClick();
                break;
            }
            case 1: {
                host.accountSpinner.performClick();
                break;
            }
            case 2: {
                host.accountSpinner.performClick();
                break;
            }
            case 3: {
                host.accountField.requestFocus();
                // SOFT_INPUT_STATE_ALWAYS_VISIBLE makes the window show the keyboard, so the
                // just-focused field can be typed into at once.
                host.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                break;
            }
            case 4: {
                host.submitPayment();
                break;
            }
            case 5:
            case 6:
                break;
            case 7: {
                host.areaSpinner.performClick();
                break;
            }
            case 8: {
                // Only one radio is left checked, and the static selectedBill is replaced with a
                // preset. Both fields are cleared, and the preset's upper-cased type becomes the
                // hint, so type must not be null.
                host.radioBuyFloat.setChecked(true);
                host.radioOther.setChecked(false);
                BillPaymentFragment.selectedBill = com.google.android.gms.internal.measurement.AppUtils.presetVoomaBuyFloat();
                host.accountField.setText("");
                host.amountField.setText("");
                host.accountField.setHint(BillPaymentFragment.selectedBill.type.toUpperCase());
                break;
            }
            default: {
                // Any code above 8, or below 0, takes this mirror case with the other radio and
                // the other preset.
                host.radioBuyFloat.setChecked(false);
                host.radioOther.setChecked(true);
                BillPaymentFragment.selectedBill = com.google.android.gms.internal.measurement.AppUtils.presetMpesaBuyFloat();
                host.accountField.setText("");
                host.amountField.setText("");
                host.accountField.setHint(BillPaymentFragment.selectedBill.type.toUpperCase());
                break;
            }
        }
    }
}
