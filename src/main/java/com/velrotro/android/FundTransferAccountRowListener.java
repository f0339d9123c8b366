package com.velrotro.android;

import android.view.View;

import java.util.HashMap;

/**
 * Applies the chosen account to the fund transfer screen and closes the picker.
 */
public final class FundTransferAccountRowListener implements View.OnClickListener {

    /** Action index. */
    public final int action;

    /** View mode adapter. */
    public final ViewModeAdapter viewModeAdapter;

    /** Chosen account. */
    public final HashMap chosenAccount;

    /**
     * Create FundTransferAccountRowListener instance.
     *
     * @param adapter view mode adapter
     * @param mapObject chosen account
     * @param index action index
     */
    public FundTransferAccountRowListener(ViewModeAdapter adapter, HashMap mapObject, int index) {
        this.action = index;
        this.viewModeAdapter = adapter;
        this.chosenAccount = mapObject;
    }

    /**
     * onClick.
     *
     * @param view clicked view
     */
    @Override
    public final void onClick(View view) {

        int i = this.action;
        HashMap mapObject = this.chosenAccount;
        ViewModeAdapter adapter = this.viewModeAdapter;
        // Both branches do the same thing: they apply the chosen account to the host, which must
        // be a FundTransferScreen, and then close the picker.
        switch (i) {
        case 0:
            FundTransferScreen.setAccount((FundTransferScreen) adapter.host, mapObject);
            ((FundTransferScreen) adapter.host).accountsDialog.dismiss();
            return;
        default:
            FundTransferScreen.setAccount((FundTransferScreen) adapter.host, mapObject);
            ((FundTransferScreen) adapter.host).accountsDialog.dismiss();
            return;
        }
    }

}
