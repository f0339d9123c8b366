/*
 * One click listener class serves many controls of ProfileActivity; the action number fixed at
 * construction picks the behaviour. The actions switch language, dismiss dialogs, open photo
 * options, start the PIN change screen, build the logout and language dialogs, and request gallery
 * or camera access. Each reads and writes the activity's fields directly. Built dialogs are stored
 * in pendingDialog and extraDialog, and photoOptionsDialog must already be set before actions 8
 * and 9 run. The language dialog from action 7 wires its options to actions 10 and 0, and the
 * logout dialog wires its cancel button to action 1, so these numbers must stay in step.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import app.util2.DeviceInfo;
import app.view.PositionClickListener;

public final class ProfileClickListener implements View.OnClickListener {
    public final int action;
    public final ProfileActivity activity;

    public ProfileClickListener(ProfileActivity context, int action) {
        this.action = action;
        this.activity = context;
    }

    @Override
    public final void onClick(View view) {
        // Used only by action 5, as the account type when the profile is not active.
        int defaultAccountType = 2;
        int action = this.action;
        ProfileActivity profileActivity = this.activity;
        switch (action) {
            case 0:
                // Action 0 is the second language option: reference "257" sets "FR" and "255" sets
                // "SW". Any other reference leaves the language unchanged but still restarts the
                // screen.
                if (profileActivity.app.settings.reference.equals("257")) {
                    ProfileActivity.setLanguage(profileActivity, "FR");
                } else if (profileActivity.app.settings.reference.equals("255")) {
                    ProfileActivity.setLanguage(profileActivity, "SW");
                }
                // The dialog is dismissed before the activity finishes, then the screen restarts
                // with its own intent. The zero transitions around finish and startActivity
                // suppress the animations so the reload is not animated.
                profileActivity.extraDialog.dismiss();
                Intent intent = profileActivity.getIntent();
                profileActivity.overridePendingTransition(0, 0);
                profileActivity.finish();
                profileActivity.overridePendingTransition(0, 0);
                profileActivity.startActivity(intent);
                return;
            case 1:
                profileActivity.pendingDialog.dismiss();
                return;
            case 2:
                // Actions 2, 3 and 4 all open the same photo options.
                ProfileActivity.showPhotoOptions(profileActivity);
                return;
            case 3:
                ProfileActivity.showPhotoOptions(profileActivity);
                return;
            case 4:
                ProfileActivity.showPhotoOptions(profileActivity);
                return;
            case 5:
                UserProfile userProfile = profileActivity.app.settings;
                boolean active = userProfile.active;
                int accountType;
                // An active profile passes 1 as the retry count and an inactive one passes 2.
                // These values and the profile's reference and account number go into static
                // AppSettings fields set just before ChangePinActivity starts.
                if (active) {
                    accountType = 1;
                } else {
                    accountType = defaultAccountType;
                }
                AppSettings.requestVersion = 1;
                AppSettings.retryCount = accountType;
                AppSettings.lastError = userProfile.reference;
                AppSettings.smsSender = userProfile.accountNumber;
                AppSettings.prefillPin = "";
                profileActivity.startActivity(new Intent(profileActivity, ChangePinActivity.class));
                return;
            case 6:
                String logoutTitle = "Logout";
                String message = "Please confirm that you\'d like to logout. Please note this will clear your session.";
                // Title, message and confirm text each switch to French resources only when the
                // language is exactly "FR".
                if (profileActivity.app.settings.language.equals("FR")) {
                    String localizedTitle = profileActivity.self.getResources().getString(R.string.logout_title_fr);
                    message = profileActivity.getResources().getString(R.string.logout_message_fr);
                    logoutTitle = localizedTitle;
                }
                String confirmText = "LOGOUT";
                if (profileActivity.app.settings.language.equals("FR")) {
                    confirmText = profileActivity.getResources().getString(R.string.logout_button_fr);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(profileActivity);
                View dialogView = profileActivity.getLayoutInflater().inflate(R.layout.dialog_two_buttons, (ViewGroup) null);
                TextView titleText = (TextView) dialogView.findViewById(R.id.dialog_title_text);
                TextView messageText = (TextView) dialogView.findViewById(R.id.dialog_message_text);
                TextView positiveButton = (TextView) dialogView.findViewById(R.id.dialog_positive_button);
                TextView negativeButton = (TextView) dialogView.findViewById(R.id.dialog_negative_button);
                DialogHelper.setTitleAndMessage(message, messageText, titleText, logoutTitle);
                positiveButton.setText(confirmText);
                negativeButton.setText(DeviceInfo.cancelLabel(profileActivity, profileActivity.app));
                titleText.setTypeface(profileActivity.regularFont);
                messageText.setTypeface(profileActivity.lightFont);
                positiveButton.setTypeface(profileActivity.regularFont);
                negativeButton.setTypeface(profileActivity.regularFont);
                negativeButton.setVisibility(View.VISIBLE);
                AlertDialog dialog = DialogHelper.createDialog(messageText, 0.0f, 1.3f, builder, dialogView);
                profileActivity.pendingDialog = dialog;
                Window window = dialog.getWindow();
                // Gravity is changed on the dialog window's attributes and written back before the
                // dialog is shown.
                WindowManager.LayoutParams attributes = profileActivity.pendingDialog.getWindow().getAttributes();
                attributes.gravity = Gravity.CENTER;
                window.setAttributes(attributes);
                // Clearing the dim-behind flag removes the dim behind the dialog.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                profileActivity.pendingDialog.setCancelable(true);
                profileActivity.pendingDialog.setCanceledOnTouchOutside(true);
                // Confirm goes to PositionClickListener with 1 and 21. Cancel goes to action 1,
                // which dismisses pendingDialog, the field assigned just above, so it must still
                // hold this dialog when clicked.
                positiveButton.setOnClickListener(new PositionClickListener(1, 21, profileActivity));
                negativeButton.setOnClickListener(new ProfileClickListener(profileActivity, 1));
                profileActivity.pendingDialog.show();
                return;
            case 7:
                String[] projection = ProfileActivity.dataProjection;
                profileActivity.getClass();
                AlertDialog.Builder optionsBuilder = new AlertDialog.Builder(profileActivity);
                View optionsView = profileActivity.getLayoutInflater().inflate(R.layout.dialog_profile_options, (ViewGroup) null);
                LinearLayout firstOption = (LinearLayout) optionsView.findViewById(R.id.dialog_first_option);
                LinearLayout secondOption = (LinearLayout) optionsView.findViewById(R.id.dialog_second_option);
                TextView firstLabel = (TextView) optionsView.findViewById(R.id.dialog_first_label);
                TextView secondLabel = (TextView) optionsView.findViewById(R.id.second_label);
                firstLabel.setTypeface(profileActivity.regularFont);
                secondLabel.setTypeface(profileActivity.regularFont);
                // The first option always means English; its label is French text only when the
                // language is "FR".
                firstLabel.setText(profileActivity.app.settings.language.equals("FR") ? profileActivity.getResources().getString(R.string.language_english_fr) : "ENGLISH");
                // The second label depends on the reference; for any reference other than "257" or
                // "255" it keeps the layout's own text.
                if (profileActivity.app.settings.reference.equals("257")) {
                    secondLabel.setText(profileActivity.app.settings.language.equals("FR") ? profileActivity.getResources().getString(R.string.language_french_fr) : "FRENCH");
                } else if (profileActivity.app.settings.reference.equals("255")) {
                    secondLabel.setText("SWAHILI");
                }
                optionsBuilder.setView(optionsView);
                AlertDialog optionsDialog = optionsBuilder.create();
                profileActivity.extraDialog = optionsDialog;
                Window optionsWindow = optionsDialog.getWindow();
                WindowManager.LayoutParams optionsAttributes = profileActivity.extraDialog.getWindow().getAttributes();
                optionsAttributes.gravity = Gravity.CENTER;
                optionsWindow.setAttributes(optionsAttributes);
                optionsWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                profileActivity.extraDialog.setCancelable(true);
                profileActivity.extraDialog.setCanceledOnTouchOutside(true);
                AlertDialog extraDialog = profileActivity.extraDialog;
                String title;
                if (profileActivity.app.settings.language.equals("FR")) {
                    title = profileActivity.getResources().getString(R.string.choose_language_fr);
                } else {
                    title = "Choose Language";
                }
                extraDialog.setTitle(title);
                profileActivity.extraDialog.show();
                // The first option goes to action 10, which falls to the default branch and sets
                // "EN". The second goes to action 0.
                firstOption.setOnClickListener(new ProfileClickListener(profileActivity, 10));
                secondOption.setOnClickListener(new ProfileClickListener(profileActivity, 0));
                return;
            case 8:
                // Action 8 opens the gallery. The photo options dialog is dismissed first, so it
                // must have been created before.
                profileActivity.photoOptionsDialog.dismiss();
                // On API 33 and up only READ_MEDIA_IMAGES is checked; older versions need both
                // read and write storage to be granted. Otherwise request code 7 is used, and the
                // outcome reaches the activity's permission-result callback with that code.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(profileActivity, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED) {
                        profileActivity.openGallery();
                        return;
                    }
                    ActivityCompat.requestPermissions(profileActivity, new String[]{"android.permission.READ_MEDIA_IMAGES"}, 7);
                } else if (ContextCompat.checkSelfPermission(profileActivity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(profileActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    profileActivity.openGallery();
                } else {
                    ActivityCompat.requestPermissions(profileActivity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 7);
                }
                return;
            case 9:
                // Action 9 opens the camera; the photo options dialog is dismissed first.
                profileActivity.photoOptionsDialog.dismiss();
                // The comparison is strictly greater than TIRAMISU. So API 33 itself takes the
                // older branch, which needs CAMERA and both storage permissions. Above 33, only
                // READ_EXTERNAL_STORAGE is checked before openCamera runs, while the request under
                // code 8 also includes CAMERA.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(profileActivity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(profileActivity, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"}, 8);
                    } else {
                        profileActivity.openCamera();
                    }
                } else if (ContextCompat.checkSelfPermission(profileActivity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(profileActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(profileActivity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    profileActivity.openCamera();
                } else {
                    ActivityCompat.requestPermissions(profileActivity, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 8);
                }
                return;
            default:
                // The default branch handles every other action number, including 10 from the
                // language dialog: it sets "EN" and restarts the screen like action 0.
                ProfileActivity.setLanguage(profileActivity, "EN");
                profileActivity.extraDialog.dismiss();
                Intent restartIntent = profileActivity.getIntent();
                profileActivity.overridePendingTransition(0, 0);
                profileActivity.finish();
                profileActivity.overridePendingTransition(0, 0);
                profileActivity.startActivity(restartIntent);
                return;
        }
    }
}
