package app.cardui;

import android.Manifest;
import android.content.DialogInterface;

import app.cardcontrol.CardScanFragment;

/**
 * The OK of a dialog that explains why a permission is needed; kind 1 is the card scanner, which
 * then asks for the camera (request 1).
 */
public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public PermissionDialogListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((CardScanFragment) owner).requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
    }
}
