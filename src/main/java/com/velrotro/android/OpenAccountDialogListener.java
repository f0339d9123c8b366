package com.velrotro.android;

import android.content.DialogInterface;

/**
 * Button of the open-account result dialog (BackgroundTask with a SavingsFormFragment owner): kind 0
 * is PROCEED after an authorised account (101), kind 1 is OK after a created account that still
 * needs its first deposit (1); both close the dialog and leave the form, so home (flagged to
 * restart) shows the new account state. Any other kind is OK on a failure and only closes the
 * dialog, leaving the form for another try.
 */
public final class OpenAccountDialogListener implements DialogInterface.OnClickListener {
    public final BackgroundTask task;
    public final int kind;

    public OpenAccountDialogListener(BackgroundTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SavingsFormFragment fragment = (SavingsFormFragment) task.owner;
        fragment.dialog.dismiss();
        if (kind == 0 || kind == 1) {
            fragment.getActivity().finish();
        }
    }
}
