package com.velrotro.android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.holders.FragmentHolder;
import app.tasks3.DelayedRunnable;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

/**
 * A single listener serves several controls of DocumentUploadFragment, and action selects the
 * behaviour. Any action above 6 takes the camera path.
 */
public final class UploadClickListener implements View.OnClickListener {
    public final int action;
    public final DocumentUploadFragment owner;
    public UploadClickListener(DocumentUploadFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }
    @Override
    public final void onClick(View v) {
        DocumentUploadFragment fragment = owner;
        switch (action) {
            case 0://Handles purpose or spinner dropdown modal click.
                fragment.purposeSpinner.performClick();
                break;
            case 1:
                // Case 1 sets uploadMode to 1 before opening the dialog. Case 2 opens it with
                // whatever uploadMode already holds.
                DocumentUploadFragment.uploadMode = 1;
                DocumentUploadFragment.showUploadDialog(fragment);
                break;
            case 2:
                DocumentUploadFragment.showUploadDialog(fragment);
                break;
            case 3://handles next button click.

                // Checks run in order: purpose (pinValue), then payslip path, then the terms
                // checkbox. The first failing check shows its toast and nothing else happens.
                if (!fragment.pinValue.equals("") && !fragment.pinValue.isEmpty()) {
                    if (!DocumentUploadFragment.lastImagePath.equals("")
                            && !DocumentUploadFragment.lastImagePath.isEmpty()) {
                        // prompt the user to accept the terms and conditions
                        if (!fragment.agreeCheckBox.isChecked()) {
                            Toast.makeText(fragment.getActivity(),
                                    "Kindly accept terms and conditions before proceeding", Toast.LENGTH_LONG).show();
                        } else {
                            // A non-empty saved PIN skips the passcode screen.
                            if (!fragment.app.settings.postalCode.equals("")) {
                                // Reuse the stored PIN
                                fragment.pin = fragment.app.settings.postalCode;
                                fragment.verifyPinAndUpload();
                            } else {
                                // Ask the user for the PIN
                                Intent passcodePage = new Intent(fragment.getActivity(),
                                        PasscodeActivity.class);
                                // The result returns to the fragment under request code 522, so
                                // that code must match its result handler.
                                fragment.startActivityForResult(passcodePage, 522);
                                fragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                                        R.anim.fade_out);
                            }
                        }
                    } else {
                        Toast.makeText(fragment.getActivity(),
                                "Please upload a picture of your latest payslip",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(fragment.getActivity(),
                            "Please choose the purpose of the loan",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case 4:
                //Handles terms and conditions load click event
                try {
                    // Open the terms and conditions document
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://bank.example/media/uploads/2015/07/14/MK%20T&Cs.pdf"));
                    // A failure to open the document ends in a toast instead of a crash.
                    fragment.startActivity(browserIntent);
                } catch (Exception e) {
                    Toast.makeText(fragment.getActivity(),
                            "Sorry, a problem occurred while opening.", Toast.LENGTH_LONG).show();
                }
                break;
            case 5: {
                // Return to the home screen
                Intent intent = new Intent(fragment.getActivity(), HomeActivity.class);
                fragment.getActivity().startActivity(intent);
                break;
            }
            case 6://handleSelectPicture click event
                fragment.uploadDialog.dismiss();
                // Check for read and write external storage permission.
                if (ContextCompat.checkSelfPermission(fragment.getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(fragment.getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                    // Ask permission if not given
                    String[] permissions = new String[] {
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    };

                    // The gallery path asks for read and write storage under request code 7. The
                    // camera path uses code 8, and the permission result handling must use the
                    // same codes.
                    ActivityCompat.requestPermissions(fragment.getActivity(),
                            permissions, 7);
                } else {
                    fragment.uploadDialog.dismiss();
                    // Perform image pick using the startActivityForResult function
                    Intent pickIntent = new Intent();
                    pickIntent.setType("image/*");
                    pickIntent.setAction(Intent.ACTION_GET_CONTENT);

                    // The picked image comes back under request code 1.
                    fragment.startActivityForResult(Intent.createChooser(pickIntent,
                            "Pick a source"), 1);
                }
                break;
            default:
                // Take a picture with the camera
                fragment.uploadDialog.dismiss();
                // Check for camera and external storage permissions.
                if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(fragment.getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(fragment.getActivity(),
                                Manifest.permission.READ_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                    // Ask permission if not given
                    String[] permissions = new String[] {
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    };

                    // The camera path additionally requires CAMERA before it runs the task.
                    ActivityCompat.requestPermissions(fragment.getActivity(),
                            permissions, 8);
                } else {
                    new DelayedRunnable(3, new FragmentHolder(fragment)).run();
                }
        }
    }
}
