package com.velrotro.android;

import android.view.View;

/**
 * Buttons on the transactions error dialog: mode 0 retries, any other mode closes the screen.
 */
public final class TransactionsErrorDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final TransactionsChartFragment holder;

    public TransactionsErrorDialogClickListener(TransactionsChartFragment fragment, int mode){
        this.mode = mode;
        this.holder = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // The dialog is dismissed first in both modes, so it never stays open over a retry
                // or a finished activity.
                this.holder.errorDialog.dismiss();
                // Retries by authenticating again before reloading.
                this.holder.authenticateThenLoad();
                break;
            default:
                this.holder.errorDialog.dismiss();
                this.holder.getActivity().finish();
        }
    }
}
