package com.velrotro.android;

import android.view.View;

/**
 * Button handler for the biller dialogs; codes 0 and 1 act on the confirm dialog, 4 and any other
 * code on the message dialog.
 */
public final class SavedTillDialogClickListener implements View.OnClickListener {
    public final int action;
    public final BillerItemFragment owner;

    public SavedTillDialogClickListener(BillerItemFragment billerFragment, int action) {
        this.action = action;
        owner = billerFragment;
    }

    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                owner.confirmDialog.dismiss();
                // The confirm dialog is closed before the background task starts for the selected
                // biller.
                BackgroundTask task = new BackgroundTask(owner, owner.selectedBiller);
                task.execute(new Integer[0]);
                break;
            case 1:
                owner.confirmDialog.dismiss();
                break;
            case 2:
                BillerItemFragment.payBiller(owner);
                break;
            case 3:
                BillerItemFragment.payBiller(owner);
                break;
            case 4:
                owner.messageDialog.dismiss();
                break;
            default:
                owner.messageDialog.dismiss();
        }
    }
}
