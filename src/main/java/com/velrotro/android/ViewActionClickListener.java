/*
 * Handles clicks on BuyGoodsFragment controls, and mode picks the action. Modes 0 to 2 open the
 * account spinner, 3 focuses the account field and changes the soft input mode, 4 submits, and 7
 * opens the area spinner. Mode 8 and every mode outside 0 to 8 switch between the two payment
 * presets, while 5 and 6 do nothing.
 */
package com.velrotro.android;

import android.view.View;

public final class ViewActionClickListener implements View.OnClickListener {

    public final int mode;
    public final BuyGoodsFragment host;

    public ViewActionClickListener(BuyGoodsFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                host.accountSpinner.performClick();
                return;
            case 1:
                host.accountSpinner.performClick();
                return;
            case 2:
                host.accountSpinner.performClick();
                return;
            case 3:
                host.accountInput.requestFocus();
                host.getActivity().getWindow().setSoftInputMode(5);
                return;
            case 4: {
                QrPayload pendingPayload = BuyGoodsFragment.scannedPayload;
                host.submitTransaction();
                return;
            }
            case 5:
            case 6:
                break;
            case 7:
                host.areaSpinner.performClick();
                break;
            case 8:
                // Checking one radio button and unchecking the other leaves one payment option
                // selected. selectedRecord is static, so the choice is shared with anything else
                // that reads BuyGoodsFragment.selectedRecord.
                host.voomaRadio.setChecked(true);
                host.mpesaRadio.setChecked(false);
                BuyGoodsFragment.selectedRecord = com.google.android.gms.internal.measurement.AppUtils.presetVoomaBuyFloat();
                // Both inputs are cleared when the preset changes, and the account hint becomes
                // the new record's type in upper case.
                host.accountInput.setText("");
                host.amountInput.setText("");
                host.accountInput.setHint(BuyGoodsFragment.selectedRecord.type.toUpperCase());
                return;
            // This branch mirrors case 8 but selects the presetMpesaBuyFloat record and its radio
            // button.
            default:
                host.voomaRadio.setChecked(false);
                host.mpesaRadio.setChecked(true);
                BuyGoodsFragment.selectedRecord = com.google.android.gms.internal.measurement.AppUtils.presetMpesaBuyFloat();
                host.accountInput.setText("");
                host.amountInput.setText("");
                host.accountInput.setHint(BuyGoodsFragment.selectedRecord.type.toUpperCase());
                return;
        }
    }
}
