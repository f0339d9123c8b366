package com.velrotro.android;

import android.app.AlertDialog;
import android.view.View;

import com.google.android.gms.internal.measurement.AppUtils;

/**
 * Closes the dialog on every button; only button 0 then goes on to confirm the action on the home
 * activity.
 */
public final class UpdatePromptButtonListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final HomeActivity homeActivity;
    public final int buttonId;

    public UpdatePromptButtonListener(HomeActivity host, AlertDialog dialog, int buttonId) {
        this.buttonId = buttonId;
        this.homeActivity = host;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.buttonId) {
            case 0:
                this.dialog.dismiss();
                AppUtils.openUpdatePage(this.homeActivity);
                break;
            case 1:
                this.dialog.dismiss();
                break;
            default:
                this.dialog.dismiss();
                break;
        }
    }
}
