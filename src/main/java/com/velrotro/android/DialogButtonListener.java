/*
 * Handles clicks on dialog buttons for one of two hosts: a BillDetailsFragment, where the action
 * code chooses which dialog to dismiss or whether to pay, or a WesternUnionActivity, whose error
 * dialog is always dismissed. Each instance is bound to one host, and the field for the other host
 * stays null.
 */
package com.velrotro.android;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final BillDetailsFragment holder;

    public DialogButtonListener(BillDetailsFragment holder, int action) {
        this.action = action;
        this.holder = holder;
        this.webHost = null;
    }

    /** Set instead of holder for the error dialog of the Western Union web page. */
    public final WesternUnionActivity webHost;

    /** Action 0 (OK) closes the dialog and the page, which cannot load; 1 (CANCEL) only the dialog. */
    public DialogButtonListener(WesternUnionActivity activity, int action) {
        this.action = action;
        this.holder = null;
        this.webHost = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        // The web host is checked first because holder is null when this constructor was used.
        // Only action 0 also finishes the activity; any other value just dismisses the dialog.
        if (this.webHost != null) {
            this.webHost.errorDialog.dismiss();
            if (action == 0) {
                this.webHost.finish();
            }
            return;
        }
        BillDetailsFragment holder = this.holder;
        // Actions 2 and 3 both start payment. Any code outside 0 to 3 falls back to dismissing the
        // message dialog, the same as 0.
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
