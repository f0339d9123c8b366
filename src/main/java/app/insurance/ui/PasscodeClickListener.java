/*
 * Handles the two buttons of PersonalAccidentSaveQuoteFragment's PIN step. Action 0 submits with
 * the stored passcode, or opens PasscodeActivity when none is stored. Any other action dismisses
 * the owner's pinDialog and restarts at QuotesActivity.
 */
package app.insurance.ui;

import android.content.Intent;
import android.view.View;

import com.velrotro.android.Insuarance.Activities.QuotesActivity;
import com.velrotro.android.PasscodeActivity;

public final class PasscodeClickListener implements View.OnClickListener {
    public final int action;
    public final PersonalAccidentSaveQuoteFragment owner;

    public PasscodeClickListener(PersonalAccidentSaveQuoteFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Submit with the stored passcode, or ask the user for it
                String passcode = this.owner.application.settings.postalCode;
                // Both null and empty count as no stored passcode. The request code 522 and the
                // slide transition are the same ones DispatchClickListener action 16 uses.
                if (passcode != null && !passcode.equals("")) {
                    // pin is set before validatePinAndSubmit runs so the submit works with the
                    // stored value.
                    this.owner.pin = passcode;
                    this.owner.validatePinAndSubmit();
                    return;
                } else {
                    this.owner.startActivityForResult(new Intent(this.owner.getActivity(), PasscodeActivity.class), 522);
                    this.owner.getActivity().overridePendingTransition(com.velrotro.android.R.anim.slide_in_from_right, com.velrotro.android.R.anim.slide_out_to_left);
                    return;
                }
            default:
                this.owner.pinDialog.dismiss();
                Intent intent = new Intent(this.owner.getActivity(), QuotesActivity.class);
                // QuotesActivity becomes the root of a fresh task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.owner.startActivity(intent);
                return;
        }
    }
}
