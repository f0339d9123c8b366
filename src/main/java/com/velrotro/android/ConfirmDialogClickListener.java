/*
 * Click handler that passes the held parameter map to PaymentDetailsFragment.applyPaymentDetails
 * and then dismisses that fragment's accountPickerDialog.
 */
package com.velrotro.android;

import android.view.View;

import java.util.HashMap;

public final class ConfirmDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final ViewModeAdapter owner;
    public final HashMap params;

    public ConfirmDialogClickListener(ViewModeAdapter owner, HashMap params, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.params = params;
    }

    @Override
    public final void onClick(View view) {
        // Both branches are identical, so mode does not change the result. owner.host must be a
        // PaymentDetailsFragment, or the casts throw ClassCastException.
        switch (mode) {
            case 0: {
                PaymentDetailsFragment.applyPaymentDetails((PaymentDetailsFragment) owner.host, params);
                ((PaymentDetailsFragment) owner.host).accountPickerDialog.dismiss();
                break;
            }
            default: {
                PaymentDetailsFragment.applyPaymentDetails((PaymentDetailsFragment) owner.host, params);
                ((PaymentDetailsFragment) owner.host).accountPickerDialog.dismiss();
                break;
            }
        }
    }
}
