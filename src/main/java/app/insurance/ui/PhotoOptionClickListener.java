/*
 * Handles the taps on a DocumentUploadFragment, choosing its action by the id fixed at
 * construction. Ids 0 to 2 store slot 1 to 3 in the static DocumentUploadFragment.selectedSlot and
 * open the upload dialog. Id 3 opens PaymentInformationActivity. Id 4 is the gallery path: it
 * dismisses the host's uploadDialog, then either asks for storage read permission (request code 7)
 * or opens an image chooser for result code 1. Any other id is the camera path: it runs
 * DelayedRunnable 9 once camera, read and write permissions are all granted, and otherwise
 * requests all three with code 8.
 */
package app.insurance.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import app.holders.FragmentHolder;
import app.tasks3.DelayedRunnable;

import com.velrotro.android.Insuarance.Activities.PaymentInformationActivity;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public final class PhotoOptionClickListener implements View.OnClickListener {
    /**
     * This is the branch selector. 0 to 3 each have a fixed action, 4 picks from the gallery, and
     * every other value falls to the camera branch.
     */
    public final int id;
    public final DocumentUploadFragment host;

    public PhotoOptionClickListener(DocumentUploadFragment fragment, int id) {
        this.id = id;
        this.host = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.id) {
            case 0:
                // The slot is id + 1, so id 0 gives slot 1. It is written before the dialog opens,
                // so the slot is already set by the time showUploadDialog runs.
                DocumentUploadFragment.selectedSlot = 1;
                DocumentUploadFragment.showUploadDialog(this.host);
                return;
            case 1:
                DocumentUploadFragment.selectedSlot = 2;
                DocumentUploadFragment.showUploadDialog(this.host);
                return;
            case 2:
                DocumentUploadFragment.selectedSlot = 3;
                DocumentUploadFragment.showUploadDialog(this.host);
                return;
            case 3:
                this.host.startActivity(new Intent(this.host.getActivity(), PaymentInformationActivity.class));
                return;
            case 4:
                DocumentUploadFragment documentUploadFragment = this.host;
                // The dialog is dismissed before the permission check, so it closes on both the
                // request path and the picker path.
                documentUploadFragment.uploadDialog.dismiss();
                if (ContextCompat.checkSelfPermission(documentUploadFragment.getActivity(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    // Returns without opening the picker. The user's answer comes back through the
                    // activity's permission callback with request code 7.
                    ActivityCompat.requestPermissions(this.host.getActivity(), new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 7);
                    return;
                }
                this.host.uploadDialog.dismiss();
                // A GET_CONTENT intent for any image type, wrapped in a chooser. Its result
                // reaches the host fragment's onActivityResult with request code 1.
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction("android.intent.action.GET_CONTENT");
                this.host.startActivityForResult(Intent.createChooser(i, "Pick a source"), 1);
                return;
            default:
                DocumentUploadFragment host = this.host;
                host.uploadDialog.dismiss();
                // All three permissions must be granted. If even one is missing, all three are
                // requested together below with code 8.
                if (ContextCompat.checkSelfPermission(host.getActivity(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.host.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.host.getActivity(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    new DelayedRunnable(9, new FragmentHolder(this.host)).run();
                    return;
                }
                ActivityCompat.requestPermissions(this.host.getActivity(), new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 8);
                return;
        }
    }
}
