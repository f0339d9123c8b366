package com.velrotro.android;

import android.app.AlertDialog;
import android.content.DialogInterface;

public final class DialogButtonListener5 implements DialogInterface.OnClickListener {

    public final int mode;
    public final Object owner;
    public final Object target;

    public DialogButtonListener5(Object owner, int mode, Object target) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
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
                ((PortfolioFragment) owner).confirmDialog.dismiss();
                StockItem item = (StockItem) target;
                PortfolioFragment.pendingHolding = item;
                new SaveStockTradeTask((PortfolioFragment) owner, item.symbol, item.quantity, item.orderId, item.price, item.exchange, 3).execute(new String[0]);
                return;
        }
    }
}
