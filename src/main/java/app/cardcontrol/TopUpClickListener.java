/*
 * Dispatches clicks on CardLoadFragment's top-up screen, choosing an action by the index passed at
 * construction. Indices 0 and 1 focus an input and force the keyboard open, 2 validates the amount
 * and phone number and opens a confirmation dialog, 3 opens the type spinner, 4 launches the
 * contacts picker after a permission check, and any other index toggles the balance display or
 * starts a balance request. It reads and writes many fields on the owning fragment, including
 * requestMode, which is set to 1, 2 or 3 before a request or confirmation.
 */
package app.cardcontrol;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;


import com.renlelix.contacts.ContactsListActivity;
import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.CardServices.TopUpLinkedCardActivity;
import com.velrotro.android.R;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.velrotro.android.DialogHelper;
import app.util2.DeviceInfo;

public final class TopUpClickListener implements View.OnClickListener {
    public final CardLoadFragment owner;
    public final int position;

    public TopUpClickListener(CardLoadFragment owner, int position) {
        this.position = position;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Branches on the constructor's index, not on the clicked view.
        switch (position) {
            case 0:
                owner.amountInput.requestFocus();
                ((InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return;
            case 1:
                owner.phoneInput.requestFocus();
                ((InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return;
            case 2: // send click
                // Validation stops at the first failing check, shaking the related layout and
                // showing a toast.
                owner.amountText = FieldUtils.getText(owner.amountInput);
                Animation shake = AnimationUtils.loadAnimation(owner.getActivity(), R.anim.shake);
                if (owner.amountText.isEmpty()) {
                    owner.sourceLayout.startAnimation(shake);
                    Toast.makeText(owner.getActivity(), "Kindly enter the amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the phone-based payment method, matched ignoring case, needs a phone
                // number; for every other method the phone checks are skipped.
                if (owner.paymentMethod.equalsIgnoreCase("Mpesa")) {
                    owner.phoneNumber = FieldUtils.getText(owner.phoneInput);
                    if (owner.phoneNumber.isEmpty()) {
                        owner.accountLayout.startAnimation(shake);
                        Toast.makeText(owner.getActivity(), "Kindly enter the phoneNumber", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The number is normalized with the given prefix, and the result must be
                    // exactly 12 characters to pass.
                    owner.phoneNumber = DeviceInfo.normalizePhoneNumber(owner.phoneNumber, "254");
                    if (owner.phoneNumber.length() != 12 || owner.phoneNumber.isEmpty()) {
                        owner.accountLayout.startAnimation(shake);
                        Toast.makeText(owner.getActivity(), "Kindly enter a valid phoneNumber", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Commas are stripped before parsing, so "1,500.50" becomes 1500.5; text that is
                // still not a number is rejected.
                owner.amountText = owner.amountText.replace(",", "");
                try {
                    owner.amount = Double.valueOf(owner.amountText).doubleValue();
                } catch (NumberFormatException e) {
                    owner.sourceLayout.startAnimation(shake);
                    Toast.makeText(owner.getActivity(), "Kindly enter a valid amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A parsed value of exactly zero is refused before the confirmation text is built.
                if (owner.amount == 0.0d) {
                    owner.sourceLayout.startAnimation(shake);
                    Toast.makeText(owner.getActivity(), "Amount entered should be greater than zero", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    StringBuilder msg = new StringBuilder();
                    // The message formats the amount text with its commas removed, not the parsed
                    // double.
                    msg.append("Top up linked card with pan number ").append(owner.cardPan).append(" with a total amount of KES ").append(AppUtils.formatAmountCompact(owner.amountText));
                    // requestMode is 1 for the account-based method and 3 for every other method.
                    if (owner.paymentMethod.equalsIgnoreCase("Acme Account")) {
                        msg.append(" using account");
                        owner.requestMode = 1;
                    } else {
                        msg.append(" using phone number ").append(owner.phoneNumber);
                        owner.requestMode = 3;
                    }
                    // Nothing is sent from here; the flow continues only through the confirmation
                    // dialog.
                    DialogHelper.showConfirmDialog(owner.getActivity(), owner, "Top up Linked Card", msg.toString());
                    return;
                }
            case 3: // account/phone spinner
                owner.typeSpinner.performClick();
                return;
            case 4: // choose a contact
                // The host activity must be a TopUpLinkedCardActivity, or this cast throws.
                TopUpLinkedCardActivity activity = (TopUpLinkedCardActivity) owner.getActivity();
                if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
                    // Without permission it only requests it, with code 7, and returns; the picker
                    // is not opened on this click.
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 7);
                    return;
                } else {
                    Fragment fragment = activity.currentFragment;
                    // Static fields on ContactsListActivity are set before launch, and the
                    // activity is started from the host's currentFragment rather than from owner.
                    ContactsListActivity.transferType = 1;
                    ContactsListActivity.pendingTransfer = false;
                    fragment.startActivity(new Intent(fragment.getActivity(), ContactsListActivity.class));
                    return;
                }
            default: // click (hide, unhide) balance button
                // Hiding masks the balance text and swaps the icons without any request; showing
                // the balance goes through a request with requestMode 2.
                if (owner.balanceLoaded) {
                    owner.balanceLoaded = false;
                    owner.balanceView.setText("KES *****");
                    owner.doneIcon.setVisibility(View.GONE);
                    owner.pendingIcon.setVisibility(View.VISIBLE);
                    return;
                }
                owner.requestMode = 2;
                // When settings.postalCode holds a value, it is used as the pin and the request
                // starts at once; otherwise the passcode screen opens.
                if (!owner.app.settings.postalCode.equals("")) {
                    String pin = owner.app.settings.postalCode;
                    if (pin != null) {
                        owner.pin = pin;
                        owner.startCardRequest(owner.requestMode);
                        return;
                    }
                }
                owner.openPasscode();
                return;
        }
    }
}
