/*
 * Handles the four click actions of the claim form fragment, chosen by the code given at
 * construction. Code 0 opens a date picker set to today, wired to a DatePickerListener in mode 3.
 * Code 1 forwards the click to the description field. Code 2 checks date, description and amount
 * in that order and stops at the first empty one with a toast; it then submits with the stored PIN
 * or asks PasscodeActivity for one. Any other code, such as 3 from the success dialog, dismisses
 * that dialog and restarts at the quotes screen.
 */
package app.insurance.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.velrotro.android.Insuarance.Activities.QuotesActivity;
import com.velrotro.android.PasscodeActivity;

import app.cardcontrol.DatePickerListener;

import com.velrotro.android.R;
import java.util.Calendar;

public final class ClaimFormClickListener implements View.OnClickListener {

    /**
     * Any value above 2 falls into the final branch, which needs claimForm.dialog to have been set
     * by showSuccessDialog.
     */
    public final int action;
    public final ClaimFormFragment claimForm;

    // Main constructor
    public ClaimFormClickListener(ClaimFormFragment claimForm, int action) {
        this.action = action;
        this.claimForm = claimForm;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ClaimFormFragment claimForm = this.claimForm;

        if (action == 0) {
            // Prepare date picker for incident date selection
            int currentIndex = ClaimFormFragment.selectedIndex;

            Calendar calendar = Calendar.getInstance();
            // Today's date is written into the fragment's year, month and day before it is passed
            // to the dialog; month stays zero-based as Calendar returns it.
            claimForm.year = calendar.get(Calendar.YEAR);
            claimForm.month = calendar.get(Calendar.MONTH);
            claimForm.day = calendar.get(Calendar.DAY_OF_MONTH);

            // The chosen date goes to a DatePickerListener built with mode 3 and this fragment,
            // not back to this listener.
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    claimForm.getActivity(),
                    R.style.DatePickerDialogTheme,
                    new DatePickerListener(3, claimForm),
                    claimForm.year,
                    claimForm.month,
                    claimForm.day
            );

            datePickerDialog.show();

        } else if (action == 1) {
            // Forward the click to the description field
            claimForm.descriptionField.performClick();

        } else if (action == 2) {
            // Handle claim submission flow with input validation and PIN check
            String incidentDate = claimForm.incidentDateView.getText().toString().trim();
            // The trimmed date is saved on the fragment before the emptiness check, so a blank
            // entry is stored as "" too.
            claimForm.incidentDate = incidentDate;

            if (incidentDate.equals("")) {
                // Incident date is required
                Context context = claimForm.getActivity();
                Toast toast = Toast.makeText(context, "Kindly enter the incident date", Toast.LENGTH_SHORT);
                toast.show();

            } else {
                // Save incident description
                EditText descriptionField = claimForm.descriptionField;
                // Description and amount are compared with "" exactly as FieldUtils.getText
                // returns them; only the date is trimmed here.
                String description = FieldUtils.getText(descriptionField);
                claimForm.incidentDescription = description;

                if (description.equals("")) {
                    // Incident description is required
                    Context context = claimForm.getActivity();
                    Toast toast = Toast.makeText(context, "Kindly enter the incident description", Toast.LENGTH_SHORT);
                    toast.show();

                } else {
                    // Save claim amount
                    EditText amountField = claimForm.amountField;
                    String claimAmount = FieldUtils.getText(amountField);
                    claimForm.claimAmount = claimAmount;

                    if (claimAmount.equals("")) {
                        // Claim amount is required
                        Context context = claimForm.getActivity();
                        Toast toast = Toast.makeText(context, "Kindly enter the claim amount", Toast.LENGTH_SHORT);
                        toast.show();

                    } else {
                        // If a PIN is already stored, submit with it
                        String postalCode = claimForm.app.settings.postalCode;
                        // settings.postalCode serves as the PIN. When it is non-empty, it is
                        // copied into pinCode, which submitClaim reads, and the claim is sent
                        // without showing a passcode screen.
                        if (!postalCode.equals("")) {
                            String pin = claimForm.app.settings.postalCode;
                            claimForm.pinCode = pin;
                            claimForm.submitClaim();

                        } else {
                            // No stored PIN; open PasscodeActivity to collect it
                            Intent intent = new Intent(claimForm.getActivity(), PasscodeActivity.class);
                            // Request code 522 is the one ClaimFormFragment.onActivityResult
                            // handles. On RESULT_OK with a non-empty app.passcode, the claim is
                            // submitted from there.
                            claimForm.startActivityForResult(intent, 522);
                            // Slides the passcode screen in from the right while the current one
                            // leaves to the left.
                            claimForm.getActivity().overridePendingTransition(com.velrotro.android.R.anim.slide_in_from_right, com.velrotro.android.R.anim.slide_out_to_left);
                        }
                    }
                }
            }

        } else {
            // Dismiss the success dialog and return to the Quotes screen
            AlertDialog dialog = claimForm.dialog;
            dialog.dismiss();

            Intent mainIntent = new Intent(claimForm.getActivity(), QuotesActivity.class);
            // NEW_TASK together with CLEAR_TASK drops the task's existing activities, so Back
            // cannot return to the claim form.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            claimForm.startActivity(mainIntent);
        }
    }
}
