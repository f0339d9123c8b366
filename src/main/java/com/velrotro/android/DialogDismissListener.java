/*
 * Click listener that dismisses the dialog it was built with when the view it is attached to is
 * clicked.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final int kind;

    public DialogDismissListener(AlertDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog alertDialog;
        // All four branches, including the default, pick the same dialog field, so the kind value
        // never changes which dialog is dismissed.
        switch (this.kind) {
            case 0:
                alertDialog = this.dialog;
                break;
            case 1:
                alertDialog = this.dialog;
                break;
            case 2:
                alertDialog = this.dialog;
                break;
            default:
                alertDialog = this.dialog;
                break;
        }
        alertDialog.dismiss();
    }
}
