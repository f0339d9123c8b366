package com.velrotro.android;

import android.content.DialogInterface;

/**
 * Dialog button handler for an ApiCallTask whose host is a ContactMeFragment.
 */
public final class ContactMeResultButtonListener implements DialogInterface.OnClickListener {
    public final int action;
    public final HomeDialogHolder owner;

    public ContactMeResultButtonListener(HomeDialogHolder dialogHolder, int action) {
        this.action = action;
        this.owner = dialogHolder;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        HomeDialogHolder dialogHolder = this.owner;
        switch (this.action) {
            // Action 0 dismisses the progress dialog and finishes the hosting activity; any other
            // value only dismisses.
            case 0:
                ((ContactMeFragment) dialogHolder.host).progressDialog.dismiss();
                ((ContactMeFragment) dialogHolder.host).getActivity().finish();
                return;
            default:
                ((ContactMeFragment) dialogHolder.host).progressDialog.dismiss();
                return;
        }
    }
}
