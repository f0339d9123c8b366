/*
 * Handles clicks on the add-card screen, reading and writing AddCardActivity's fields directly.
 * For action 0 it checks the form in a fixed order and stops at the first problem with a
 * highlighted field and a toast. The checks are: number and name present, name and number valid,
 * extra expiry and birth-date fields for numbers AppUtils.isCreditCardNumber accepts, and no
 * account in DashboardActivity.accountsList already using the number or name. It then stores the
 * service name, number and name on the activity and either runs TaskRunner with the stored value
 * or opens PasscodeActivity for a result. Any other action dismisses the activity's dialog and
 * finishes it.
 */
package com.velrotro.android;

import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;

import java.util.HashMap;
import java.util.Iterator;

public final class AddCardClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 validates and submits the form, and every other value
     * closes the screen.
     */
    public final int action;
    public final AddCardActivity activity;
    public AddCardClickListener(final AddCardActivity activity, final int action) {
        super();
        this.action = action;
        this.activity = activity;
    }
    
    /**
     * The activity's dialog must be non-null here; it is dismissed before the activity finishes.
     */
    private void dismissAndFinish(final View view) {
        this.activity.dialog.dismiss();
        this.activity.finish();
    }
    
    @Override
    public void onClick(final View view) {
        int backgroundRes;


        // Although default is written first, the switch still dispatches by value, so only action
        // 0 reaches the validation code.
        switch (this.action){
            default:
                this.dismissAndFinish(view);
                break;
            case 0:
                int requestNone = AddCardActivity.REQUEST_NONE;
                new ContextThemeWrapper(this.activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

                String cardNumber = FieldUtils.getText(this.activity.cardNumberInput);
                String cardName = FieldUtils.getText(this.activity.expiryInput);
                String expiryMonth = FieldUtils.getText(this.activity.fieldOne);
                String expiryYear = FieldUtils.getText(this.activity.fieldTwo);
                String birthDay = FieldUtils.getText(this.activity.fieldThree);
                String birthMonth = FieldUtils.getText(this.activity.fieldFour);
                String birthYear = FieldUtils.getText(this.activity.fieldFive);
                // Spaces are removed before every later check, the duplicate search and the stored
                // value. A number typed as "1234 5678" is handled as "12345678", and one made only
                // of spaces counts as empty.
                cardNumber = cardNumber.replace(" ", "");
                View textView = null;
                // The number takes priority: when both fields are empty, only the number field is
                // highlighted and only its toast is shown.
                if (cardNumber.equals("") || cardName.equals("")) {

                    if (cardNumber.equals("")) {
                        textView = this.activity.hintText;
                        backgroundRes = R.color.field_error_background;
                    } else {
                        textView = this.activity.subHintText;
                        backgroundRes = R.color.field_error_background;
                    }

                    textView.setBackgroundResource(backgroundRes);
                    if (cardNumber.equals("")) {
                        Toast.makeText(this.activity, "Please enter card number", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Toast.makeText(this.activity, "Please enter card name", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!AppUtils.isValidName(cardName)) {
                    this.activity.subHintText.setBackgroundResource(R.color.field_error_background);
                    Toast.makeText(this.activity, "Please enter a valid name", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!AppUtils.isValidCardNumber(cardNumber)) {
                    this.activity.hintText.setBackgroundResource(R.color.field_error_background);
                    Toast.makeText(this.activity, "Please enter a valid card number", Toast.LENGTH_LONG).show();
                    return;
                }
                // The expiry and date-of-birth fields are required only when AppUtils.isCreditCardNumber accepts the
                // card number. The same test picks the service name further down.
                if (AppUtils.isCreditCardNumber(cardNumber)) {
                    if (expiryMonth.equals("")) {
                        this.activity.errorText.setBackgroundResource(R.color.field_error_background);
                        Toast.makeText(this.activity, "Please enter card expiry date", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The year is checked by character count only: "27" passes, while "2027" and
                    // "7" fail.
                    if (expiryYear.length() != 2) {
                        this.activity.warningText.setBackgroundResource(R.color.field_error_background);
                        Toast.makeText(this.activity, "Card expiry year invalid", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (birthDay.equals("")) {
                        this.activity.labelOne.setBackgroundResource(R.color.field_error_background);
                        Toast.makeText(this.activity, "Please enter your date of birth", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (birthMonth.equals("")) {
                        this.activity.labelTwo.setBackgroundResource(R.color.field_error_background);
                        Toast.makeText(this.activity, "Please enter your date of birth", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Needs exactly four characters, so "1990" passes and "90" fails.
                    if (birthYear.length() != 4) {
                        this.activity.labelThree.setBackgroundResource(R.color.field_error_background);
                        Toast.makeText(this.activity, "Date of birth year invalid", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The month is checked only for being non-empty, so it must parse as an
                    // integer here. It is zero-padded to two digits and joined to the year: month
                    // "3" and year "27" give "0327".
                    this.activity.cardExpiry = String.format("%02d", new Object[]{Integer.parseInt(expiryMonth)}) + expiryYear;
                    // Builds day, month and year with the first two zero-padded: day "7", month
                    // "4", year "1990" give "07041990". For other numbers neither this nor
                    // cardExpiry is assigned.
                    this.activity.dateOfBirth = String.format("%02d", new Object[]{Integer.parseInt(birthDay)}) + String.format("%02d", new Object[]{Integer.parseInt(birthMonth)}) + birthYear;
                }
                // Both the card number and the card name are compared with the same "accName"
                // entry of each account map. Empty maps are skipped, and the first match stops the
                // loop.
                Iterator it = DashboardActivity.accountsList.iterator();
                boolean cardNumberExists = false;
                boolean cardNameExists = false;

                while (it.hasNext()) {
                    HashMap account = (HashMap) it.next();
                    if (!account.isEmpty() && ((String) account.get("accName")).equals(cardNumber)) {
                        cardNumberExists = true;
                        break;
                    }
                }

                // Repeats the search for the name, with the test inverted so that non-matching or
                // empty maps continue.
                Iterator it2 = DashboardActivity.accountsList.iterator();

                while (it2.hasNext()) {
                    HashMap account = (HashMap) it2.next();
                    if (account.isEmpty() || !((String) account.get("accName")).equals(cardName)) {
                        continue;
                    }
                    cardNameExists = true;
                    break;
                }

                // A duplicate number takes priority over a duplicate name for both the highlighted
                // field and the message.
                if (cardNumberExists || cardNameExists) {

                    if (cardNumberExists) {
                        textView = this.activity.hintText;
                        backgroundRes = R.color.field_error_background;
                    } else {
                        textView = this.activity.subHintText;
                        backgroundRes = R.color.field_error_background;
                    }
                    textView.setBackgroundResource(backgroundRes);
                    String message = "";
                    if (cardNumberExists) {
                        message = "Already Added";
                    }
                    else {
                        message = "Name Already Used";
                    }
                    Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
                    return;
                }
                // Uses the same test that decided whether the expiry and birth-date fields were
                // required: CRCARDADD for numbers it accepts, CARDACT for the rest.
                if (AppUtils.isCreditCardNumber(cardNumber)) {
                    this.activity.serviceName = "CRCARDADD";
                } else {
                    this.activity.serviceName = "CARDACT";
                }
                this.activity.typedCardNumber = cardNumber;
                this.activity.cardName = cardName;
                // A stored passcode skips the passcode screen
                if (!this.activity.app.settings.postalCode.equals("")) {
                    // pendingToken is set before TaskRunner is constructed, and the same value is
                    // also passed to it directly.
                    this.activity.pendingToken = this.activity.app.settings.postalCode;
                    new TaskRunner(this.activity, this.activity.pendingToken).execute(new Integer[0]);
                    return;
                }
                else {
                    // The passcode screen's answer comes back through the activity's
                    // onActivityResult with request code 0x20A.
                    this.activity.startActivityForResult(new Intent(this.activity, PasscodeActivity.class), 0x20A);
                    this.activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    return;
                }
        }
    }
    
}
