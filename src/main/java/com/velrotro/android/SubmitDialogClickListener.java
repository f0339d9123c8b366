/*
 * Click handler that passes the held parameter map to
 * BillPaymentAccountFragment.applyAccountDetails and then dismisses that fragment's accountDialog.
 */
package com.velrotro.android;

import android.view.View;

import java.util.HashMap;

public final class SubmitDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final ViewModeAdapter owner;
    public final HashMap params;

    public SubmitDialogClickListener(ViewModeAdapter owner, HashMap params, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.params = params;
    }

    @Override
    public final void onClick(View view) {
        // Both branches are identical, so mode does not change the result. owner.host must be a
        // BillPaymentAccountFragment, or the casts throw ClassCastException.
        switch (mode) {
            case 0: {
                BillPaymentAccountFragment.applyAccountDetails((BillPaymentAccountFragment) owner.host, params);
                ((BillPaymentAccountFragment) owner.host).accountDialog.dismiss();
                break;
            }
            default: {
                BillPaymentAccountFragment.applyAccountDetails((BillPaymentAccountFragment) owner.host, params);
                ((BillPaymentAccountFragment) owner.host).accountDialog.dismiss();
                break;
            }
        }
    }
}
