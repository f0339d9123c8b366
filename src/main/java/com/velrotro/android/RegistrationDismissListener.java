package com.velrotro.android;

import android.content.DialogInterface;

/**
 * Closing listener of PhoneEntryFragment's dialogs. Kind 1: the "Register for M-PESA" dialog
 * (RegistrationClickListener 5) hid the phone form while it showed; once it closes the form shows
 * again.
 */
public final class RegistrationDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final PhoneEntryFragment owner;

    public RegistrationDismissListener(int kind, PhoneEntryFragment owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (kind == 1) {
            owner.showPhoneEntryView();
        }
    }
}
