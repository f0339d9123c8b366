/*
 * Long-press handler for a bill details screen. Mode 0 starts paying the biller through the host,
 * and any other mode asks the host to confirm deleting host.bill.
 */
package com.velrotro.android;

import android.view.View;

public final class BillLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final BillDetailsFragment host;

    public BillLongClickListener(BillDetailsFragment billDetailsFragment, int mode) {
        this.mode = mode;
        this.host = billDetailsFragment;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch(this.mode){
            case 0:
                BillDetailsFragment.payBiller(this.host);
                break;
            case 1:
                BillDetailsFragment.showDeleteConfirmation(this.host, this.host.bill);
                break;
            default:
                BillDetailsFragment.showDeleteConfirmation(this.host, this.host.bill);
                break;
        }
        // Returning true marks the long press as consumed, so the view does not also perform a
        // click for it.
        return true;
    }
}
