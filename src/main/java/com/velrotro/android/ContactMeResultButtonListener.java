package com.velrotro.android;

import android.content.DialogInterface;

/**
 * Dialog button handler for an ApiCallTask whose host is a ContactMeFragment.
 */
public final class ContactMeResultButtonListener implements DialogInterface.OnClickListener {
    public final int action;
    public final HomeDialogHolder owner;

    public ContactMeResultButtonListener(HomeDialogHolder apiCallTask, int action) {
        this.action = action;
        this.owner = apiCallTask;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        HomeDialogHolder apiCallTask = this.owner;
        switch (this.action) {
            // Action 0 dismisses the progress dialog and finishes the hosting activity; any other
            // value only dismisses.
            case 0:
                ((ContactMeFragment) apiCallTask.host).progressDialog.dismiss();
                ((ContactMeFragment) apiCallTask.host).getActivity().finish();
                return;
            default:
                ((ContactMeFragment) apiCallTask.host).progressDialog.dismiss();
                return;
        }
    }
}
