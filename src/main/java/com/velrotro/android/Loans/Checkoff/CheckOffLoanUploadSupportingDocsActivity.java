package com.velrotro.android.Loans.Checkoff;

import android.content.pm.PackageManager;
import android.os.Bundle;

import app.checkoff.AttachmentFragment;

/**
 * Uploads the supporting documents of a check-off loan application (extras referenceNumber and
 * documents). The picker asks for storage or camera permission with request 7 (gallery) or 8
 * (camera); once granted, the picker it was asked for opens.
 */
public class CheckOffLoanUploadSupportingDocsActivity extends CheckOffHostActivity {
    public AttachmentFragment uploadFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uploadFragment = new AttachmentFragment();
        host("UPLOAD DOCUMENTS", uploadFragment);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (requestCode == 7) {
            uploadFragment.pickImageFromGallery();
        } else if (requestCode == 8) {
            uploadFragment.launchCamera();
        }
    }
}
