/*
 * Handles a tap on one option in the attachment fragment's image-source dialog. Choice 0 picks an
 * image from the gallery, 1 launches the camera, and any other value picks a PDF. Each branch
 * dismisses the dialog, casts the host activity to CheckOffLoanUploadSupportingDocsActivity, and
 * checks the runtime permissions that apply to the running Android version. When the permissions
 * are held, it calls the matching method on that activity's uploadFragment; otherwise it only
 * requests them. It also records "image" or "pdf" in the fragment's statusMessage.
 */
package app.checkoff;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import com.velrotro.android.Loans.Checkoff.CheckOffLoanUploadSupportingDocsActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class DocumentPickerClickListener implements View.OnClickListener {
    /**
     * Chooses the branch taken in onClick and is fixed at construction, so each dialog option gets
     * its own listener instance.
     */
    public final int choice;
    public final AttachmentFragment fragment;

    public DocumentPickerClickListener(AttachmentFragment fragment, int choice) {
        this.choice = choice;
        this.fragment = fragment;
    }

    public final void onClick(View v) {

        switch(this.choice){

            case 0:
                fragment.imageSourceDialog.dismiss();
                fragment.statusMessage = "image";
                // Requires the fragment to be attached to a
                // CheckOffLoanUploadSupportingDocsActivity, because the cast and the
                // uploadFragment call depend on that host type.
                CheckOffLoanUploadSupportingDocsActivity activity0 = (CheckOffLoanUploadSupportingDocsActivity) fragment.getActivity();

                // On Android 13 (TIRAMISU, API 33) and later, gallery access is gated on the
                // per-media READ_MEDIA_IMAGES permission; older versions need both
                // external-storage permissions instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(activity0, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                        activity0.uploadFragment.pickImageFromGallery();
                    } else {
                        // Request code 7 comes back with the user's answer in the activity's
                        // permission callback; nothing is picked on this tap.
                        ActivityCompat.requestPermissions(activity0, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 7);
                    }
                }
                else {

                    // Both read and write must already be granted; if either one is missing, the
                    // whole set is requested again.
                    if (ContextCompat.checkSelfPermission(activity0, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity0, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        activity0.uploadFragment.pickImageFromGallery();
                    } else {
                        ActivityCompat.requestPermissions(activity0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 7);
                    }
                }


                break;
            case 1:
                fragment.imageSourceDialog.dismiss();

                CheckOffLoanUploadSupportingDocsActivity activity1 = (CheckOffLoanUploadSupportingDocsActivity) fragment.getActivity();
                // From API 33, only CAMERA is checked; below that, storage read and write are
                // required as well before the camera is launched.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(activity1, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        activity1.uploadFragment.launchCamera();
                    } else {
                        // Request code 8 separates the camera request from the gallery request (7)
                        // in the activity's permission callback.
                        ActivityCompat.requestPermissions(activity1, new String[]{Manifest.permission.CAMERA}, 8);
                    }
                }
                else {

                    if (ContextCompat.checkSelfPermission(activity1, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity1, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity1, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        activity1.uploadFragment.launchCamera();
                    } else {
                        ActivityCompat.requestPermissions(activity1, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8);
                    }
                }


                // This is set after the permission branch, so statusMessage becomes "image" even
                // when the tap only produced a permission request.
                fragment.statusMessage = "image";
                break;

            default:
                fragment.imageSourceDialog.dismiss();
                CheckOffLoanUploadSupportingDocsActivity activity2 = (CheckOffLoanUploadSupportingDocsActivity) fragment.getActivity();
                // On Android 11 (R, API 30) and later, the PDF picker is gated on all-files
                // access. That access has no runtime dialog and is granted from a system settings
                // screen instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        // Permission granted
                        activity2.uploadFragment.pickPdfDocument();
                    } else {
                        // Request permission
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        // The package: URI opens the settings screen on this app's own entry
                        // rather than on the list of all apps.
                        Uri uri = Uri.parse("package:" + activity2.getPackageName());
                        intent.setData(uri);

                        // Start the activity to request the permission
                        activity2.startActivityForResult(intent, 1);
                    }
                }
                else {
                    // Below API 30, only WRITE_EXTERNAL_STORAGE is checked before the PDF picker
                    // opens; request code 1 is reused for this path.
                    if (ContextCompat.checkSelfPermission(activity2, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        activity2.uploadFragment.pickPdfDocument();
                    }
                }

                // Written for every choice other than 0 and 1, including the paths where
                // permission was only requested or the settings screen was opened.
                fragment.statusMessage = "pdf";
                break;
        }
    }
}
