package com.velrotro.android;

import android.app.Dialog;

/** Shared helpers of the screens' tasks. */
public final class Globals {

    private Globals() {
    }

    /** Closes the dialog if there is one and it is showing. */
    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
