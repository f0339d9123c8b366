package com.velrotro.android;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.velrotro.android.Loans.MSMEDocumentsUploadActivity;

/**
 * The answer button of a message. Kind 1, the OKAY of AddCardActivity's result message: closes the
 * message, and the screen too once the card went through (approved). Kind 11, the retry of the
 * documents screen's storage-permission message: asks for the permission again (request 11).
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final boolean approved;

    public ConfirmClickListener(int kind, Object target) {
        this(kind, target, false);
    }

    public ConfirmClickListener(int kind, Object target, boolean approved) {
        this.kind = kind;
        this.target = target;
        this.approved = approved;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 11) {
            ActivityCompat.requestPermissions((MSMEDocumentsUploadActivity) target,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
            return;
        }
        AddCardActivity activity = (AddCardActivity) target;
        activity.dialog.dismiss();
        if (approved) {
            activity.finish();
        }
    }
}
