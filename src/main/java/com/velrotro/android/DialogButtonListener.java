package com.velrotro.android;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final BillDetailsFragment holder;

    public DialogButtonListener(BillDetailsFragment holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        BillDetailsFragment holder = this.holder;
        switch (action) {
            case 0:
                holder.messageDialog.dismiss();
                return;
            case 1:
                holder.deleteDialog.dismiss();
                return;
            case 2:
                BillDetailsFragment.payBiller(holder);
                return;
            case 3:
                BillDetailsFragment.payBiller(holder);
                return;
            default:
                holder.messageDialog.dismiss();
                return;
        }
    }
}
