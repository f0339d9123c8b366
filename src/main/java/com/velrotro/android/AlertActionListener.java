/*
 * Handles a click on one dialog button, picking its path from the action code fixed at
 * construction. Both paths dismiss the dialog first. The zero path also rewrites three static
 * fields of PhoneEntryFragment before starting the next screen.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;


/**
 * Dialog button handler. Action 0 resets PhoneEntryFragment state and opens ActivationActivity,
 * and any other value dismisses and calls AppUtils.openPlayStorePage.
 */
public final class AlertActionListener implements View.OnClickListener {
    public final int action;
    public final AlertDialog dialog;
    public final Context context;

    public AlertActionListener(AlertDialog alertDialog, Context context, int action) {
        this.action = action;
        this.dialog = alertDialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Context context = this.context;
        Dialog dialog = this.dialog;
        switch (action) {
            case 0:
                dialog.dismiss();
                // These statics are written after the dismiss and before startActivity, so the new
                // screen starts with them already reset.
                PhoneEntryFragment.skipToHome = true;
                PhoneEntryFragment.isActivationRequested = false;
                PhoneEntryFragment.lastPhoneB = "";
                context.startActivity(new Intent(context, ActivationActivity.class));
                return;
            default:
                dialog.dismiss();
                com.google.android.gms.internal.measurement.AppUtils.openPlayStorePage(context);
                return;
        }
    }
}
