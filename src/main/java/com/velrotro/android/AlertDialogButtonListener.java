package com.velrotro.android;

import android.app.AlertDialog;
import android.content.DialogInterface;

public final class AlertDialogButtonListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final Object owner;
    public final Object target;

    public AlertDialogButtonListener(Object owner, int mode, Object target) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                ((AlertDialog) target).dismiss();
                return;
            case 1:
                ((AlertDialog) target).dismiss();
                return;
            case 2:
                ((AlertDialog) target).dismiss();
                return;
            case 3:
                ((AlertDialog) target).dismiss();
                return;
            default:
                ((ShareHoldingsFragment) owner).confirmDialog.dismiss();
                StockItem item = (StockItem) target;
                ShareHoldingsFragment.pendingHolding = item;
                new SaveStockTradeTask((ShareHoldingsFragment) owner, item.code, item.updated, item.shares, item.buyPrice, item.purchaseDate, 3).execute(new String[0]);
                return;
        }
    }
}
