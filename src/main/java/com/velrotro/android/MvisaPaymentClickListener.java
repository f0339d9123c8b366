/*
 * Handles the buttons of the mVisa payment screen, with KIND picking the action. The pay button
 * checks its preconditions in order. With no linked account it shows the link dialog, and while
 * the activation status is still "0" or missing it shows the activate dialog; only otherwise is
 * the transaction confirmed. The dialog buttons dismiss their dialog before any passcode check,
 * and kinds outside 0 to 6 do nothing.
 */
package com.velrotro.android;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.internal.measurement.AppUtils;

public final class MvisaPaymentClickListener implements View.OnClickListener {
    public final int KIND;
    public final MvisaPaymentFragment screen;

    public MvisaPaymentClickListener(final MvisaPaymentFragment screen, final int kind) {
        this.KIND = kind;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        MvisaPaymentFragment fragment = this.screen;
        switch (this.KIND) {
            case 0:
                if (fragment.app.settings.accounts.isEmpty()) {
                    AppUtils.showLinkAccountDialog(fragment.getActivity(), fragment.app);
                } else if (fragment.prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0").equals("0")) {
                    AppUtils.showActivateAppDialog(fragment.getActivity(), fragment.app);
                } else {
                    fragment.confirmTransaction();
                }
                break;
            case 1:
                fragment.confirmDialog.dismiss();
                MvisaPaymentFragment.checkPasscodeThenProceed(fragment);
                break;
            case 2:
                fragment.timeoutDialog.dismiss();
                // The timeout retry clears the stored input before the passcode check runs again.
                MvisaPaymentFragment.lastInput = "";
                MvisaPaymentFragment.checkPasscodeThenProceed(fragment);
                break;
            case 3:
                fragment.timeoutDialog.dismiss();
                break;
            case 4:
            case 5:
                MvisaPaymentFragment.launchQrScanner(fragment);
                break;
            case 6:
                // The account row opens the choice of the account the mVisa number pays from.
                fragment.startActivity(new Intent(fragment.getActivity(), MvisaPrimaryAccountActivity.class));
                break;
        }
    }
}
