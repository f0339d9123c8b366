/*
 * Handles clicks for several controls of the till request screen, each instance fixed to one
 * action code that picks what a click does. The codes close the dialog, close the screen, or open
 * a contact picker after checking the contacts permission. Others switch between own-number and
 * other-number mode, validate the form and ask for confirmation, or forward a click to one of two
 * buttons. All state lives in the RegionFilterFragment passed in, whose fields are read and
 * written directly.
 */
package com.velrotro.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.renlelix.contacts.ContactsListActivity;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import app.util2.DeviceInfo;

public final class TillRequestClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 6 have their own cases; any other value, negative included, clicks otherButton.
     */
    public final int action;
    public final RegionFilterFragment tillRequestFragment;

    public TillRequestClickListener(RegionFilterFragment tillRequestFragment, int action) {
        this.action = action;
        this.tillRequestFragment = tillRequestFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        RegionFilterFragment tillRequestFragment = this.tillRequestFragment;
        switch (action) {
            case 0:
                // Needs the fragment's dialog to be set, or this throws NullPointerException.
                tillRequestFragment.dialog.dismiss();
                return;
            case 1:
                tillRequestFragment.dialog.dismiss();
                tillRequestFragment.getActivity().finish();
                return;
            case 2:
                // The cast needs the hosting activity to be a TillRequestActivity.
                TillRequestActivity tillRequestActivity = (TillRequestActivity) tillRequestFragment.getActivity();
                String[] permissions = {"android.permission.READ_CONTACTS"};
                if (ContextCompat.checkSelfPermission(tillRequestActivity, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 7 comes back to the activity's permission result callback. This
                    // click ends without opening the picker, so the picker opens on a later click
                    // once permission is granted.
                    ActivityCompat.requestPermissions(tillRequestActivity, permissions, 7);
                    return;
                }
                // The picker is started from the activity's fragment field, not from
                // tillRequestFragment.
                Fragment fragment = tillRequestActivity.fragment;
                fragment.getClass();
                // Set before the activity starts, so the values are in place whenever the new
                // screen reads them.
                ContactsListActivity.transferType = 4;
                ContactsListActivity.pendingTransfer = false;
                fragment.startActivity(new Intent(fragment.getActivity(), ContactsListActivity.class));
                return;
            case 3:
                // Own-number mode fills the saved phone, locks the field and hides customContainer.
                tillRequestFragment.currentToggle.setChecked(true);
                tillRequestFragment.otherToggle.setChecked(false);
                // Assigns app, whose settings the submit case reads. Running this case first keeps
                // that read from hitting a null app.
                tillRequestFragment.app = (MyApplication) tillRequestFragment.getActivity().getApplication();
                tillRequestFragment.phoneInput.setText(tillRequestFragment.savedPhone);
                tillRequestFragment.phoneInput.setEnabled(false);
                tillRequestFragment.customContainer.setVisibility(View.GONE);
                String dialCode = tillRequestFragment.app.settings.reference;
                return;
            case 4:
                // Other-number mode shows customContainer and clears and
                // unlocks the field.
                tillRequestFragment.customContainer.setVisibility(View.VISIBLE);
                tillRequestFragment.currentToggle.setChecked(false);
                tillRequestFragment.otherToggle.setChecked(true);
                tillRequestFragment.phoneInput.setText("");
                tillRequestFragment.phoneInput.setEnabled(true);
                return;
            case 5:
                // Checks run in form order and stop at the first failure, each with its own toast.
                // Every value is trimmed and upper-cased first, so a name of only spaces counts as
                // empty.
                tillRequestFragment.firstName = tillRequestFragment.firstNameInput.getText().toString().trim().toUpperCase();
                if (tillRequestFragment.firstName.equals("") || tillRequestFragment.firstName.isEmpty() || tillRequestFragment.firstName == null) {
                    Toast.makeText(tillRequestFragment.getActivity(), "First name required", Toast.LENGTH_SHORT).show();
                    return;
                }
                tillRequestFragment.middleName = tillRequestFragment.middleNameInput.getText().toString().trim().toUpperCase();
                if (tillRequestFragment.middleName.equals("") || tillRequestFragment.middleName.isEmpty() || tillRequestFragment.middleName == null) {
                    Toast.makeText(tillRequestFragment.getActivity(), "Middle name required", Toast.LENGTH_SHORT).show();
                    return;
                }
                tillRequestFragment.lastName = tillRequestFragment.lastNameInput.getText().toString().trim().toUpperCase();
                if (tillRequestFragment.lastName.equals("") || tillRequestFragment.lastName.isEmpty() || tillRequestFragment.lastName == null) {
                    Toast.makeText(tillRequestFragment.getActivity(), "Last name required", Toast.LENGTH_SHORT).show();
                    return;
                }
                tillRequestFragment.phone = tillRequestFragment.phoneInput.getText().toString().trim().toUpperCase();
                String rawPhone = tillRequestFragment.phone;
                String countryCode = tillRequestFragment.app.settings.reference;
                // Normalized with the app's reference before the length check, so only the
                // normalized form must be exactly 12 characters. For example, a result of 11 or 13
                // characters gets the invalid-number toast.
                tillRequestFragment.phone = DeviceInfo.normalizePhoneNumber(rawPhone, countryCode);
                if (tillRequestFragment.phone.equals("") || tillRequestFragment.phone.isEmpty()) {
                    Toast.makeText(tillRequestFragment.getActivity(), "Phone number required", Toast.LENGTH_SHORT).show();
                    return;
                }
                String phoneNumber = tillRequestFragment.phone;
                if (phoneNumber != null) {
                    if (phoneNumber.length() >= 12 && tillRequestFragment.phone.length() <= 12) {
                        // Region and location come from fragment fields rather than inputs, and
                        // must be non-null because equals is called on them first.
                        if (tillRequestFragment.region.equals("") || tillRequestFragment.region.isEmpty() || tillRequestFragment.region == null) {
                            Toast.makeText(tillRequestFragment.getActivity(), "Region is required", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (tillRequestFragment.location.equals("") || tillRequestFragment.location.isEmpty() || tillRequestFragment.location == null) {
                            Toast.makeText(tillRequestFragment.getActivity(), "location is required", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // The till field is read only after region and location pass.
                            tillRequestFragment.tillNumber = tillRequestFragment.tillInput.getText().toString().trim().toUpperCase();
                            if (tillRequestFragment.tillNumber.equals("") || tillRequestFragment.tillNumber.isEmpty() || tillRequestFragment.tillNumber == null) {
                                Toast.makeText(tillRequestFragment.getActivity(), "Till number required", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Joins the seven values into the confirmation text, which goes to
                            // showConfirmDialog with code 3 and the button labels.
                            String message = "Request till for " + tillRequestFragment.firstName + " " + tillRequestFragment.middleName
                                    + " " + tillRequestFragment.lastName + ", " + tillRequestFragment.region + " Region "
                                    + tillRequestFragment.location + " Location for " + tillRequestFragment.phone
                                    + " with name " + tillRequestFragment.tillNumber;
                            RegionFilterFragment.showConfirmDialog(this.tillRequestFragment, "Request Till", message, "Proceed", "Cancel", 3);
                            return;
                        }
                    } else {
                        // This toast is long; the other toasts use LENGTH_SHORT.
                        Toast.makeText(tillRequestFragment.getActivity(), "Invalid Phone Number", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    Toast.makeText(tillRequestFragment.getActivity(), "Phone number required", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 6:
                // performClick runs whatever listener currentButton holds, as if the user had
                // tapped it.
                tillRequestFragment.currentButton.performClick();
                return;
            default:
                tillRequestFragment.otherButton.performClick();
                return;
        }
    }
}
