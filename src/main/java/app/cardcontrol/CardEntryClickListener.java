/*
 * Handles taps on the card entry screen, with one listener instance per tapped view and the action
 * number set at construction deciding what a tap does. Actions 0 to 2 focus an input field of the
 * shared CardEntryFragment and force the soft keyboard open. Action 3 builds an expiry month and
 * year picker dialog, and action 4 opens the card scanner. Every other value runs submit
 * validation, which writes the trimmed card number, expiry and CVV back into the fragment's public
 * fields before passing them to the link-card preview activity. The fragment's views must already
 * be inflated, since every branch dereferences them.
 */
package app.cardcontrol;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import app.view.DatePickConfirmListener;
import app.tasks.ClickHandler;
import com.velrotro.android.R;
import com.velrotro.android.CardServices.LinkCardPreviewActivity;
import com.velrotro.android.CardServices.ScanCardActivity;

import java.util.Calendar;

public final class CardEntryClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. CardEntryFragment assigns 0 to 5, and any value outside 0 to
     * 4 falls to the default branch, which validates and submits.
     */
    public final int action;
    public final CardEntryFragment fragment;

    public CardEntryClickListener(final CardEntryFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                this.fragment.cardNumberEdit.requestFocus();
                // "input_method" is the value of Context.INPUT_METHOD_SERVICE, so the returned
                // service can be cast to InputMethodManager.
                InputMethodManager imm = (InputMethodManager) this.fragment.getActivity().getSystemService("input_method");
                // The keyboard opens even though the field only received
                // focus from code.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
            case 1:
                this.fragment.holderNameEdit.requestFocus();
                // Cases 1 and 2 repeat case 0's focus and keyboard steps. The imm variable
                // declared in case 0 is in scope across the whole switch but is not initialised
                // when another case is entered, so it must be assigned again here.
                imm = (InputMethodManager) this.fragment.getActivity().getSystemService("input_method");
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
            case 2:
                this.fragment.cvvEdit.requestFocus();
                imm = (InputMethodManager) this.fragment.getActivity().getSystemService("input_method");
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
            case 3:
                // Calendar.MONTH is zero-based, so January is 0, while the month picker below runs
                // from 1 to 12. The calendar is created once in the fragment's constructor.
                int defaultYearValue = this.fragment.calendar.get(Calendar.YEAR); // current year
                int defaultMonthOfTheYearValue = this.fragment.calendar.get(Calendar.MONTH); // current month

                Dialog dialog = new Dialog(this.fragment.getActivity());
                dialog.setContentView(R.layout.expiry_date_picker);

                RelativeLayout cancel = (RelativeLayout)dialog.findViewById(R.id.cancel_button);
                RelativeLayout confirm = (RelativeLayout)dialog.findViewById(R.id.ok_button);
                NumberPicker monthPicker = (NumberPicker)dialog.findViewById(R.id.expiry_monthPicker);
                NumberPicker yearPicker = (NumberPicker)dialog.findViewById(R.id.expiry_yearPicker);
                // Years run from the calendar's year up to 2099. With wrapping off, scrolling
                // stops at either end instead of jumping from 2099 back to the first year.
                yearPicker.setMaxValue(2099);
                yearPicker.setMinValue(defaultYearValue);
                yearPicker.setWrapSelectorWheel(false);
                // Both pickers report each change to the fragment's onValueChange.
                yearPicker.setOnValueChangedListener(fragment);
                monthPicker.setMaxValue(12);
                monthPicker.setMinValue(1);
                monthPicker.setWrapSelectorWheel(false);
                monthPicker.setOnValueChangedListener(fragment);
                confirm.setOnClickListener(new DatePickConfirmListener(this.fragment, yearPicker, monthPicker, dialog, 3));
                cancel.setOnClickListener(new ClickHandler(this.fragment, 8, dialog));
                dialog.show();
                break;
            case 4:
                // Started without a request code, so no result comes back to this fragment.
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), ScanCardActivity.class));
                break;
            default:
                int code = CardEntryFragment.unusedCode;

                // One animation is loaded per submit tap and is applied to whichever field layout
                // fails first.
                Animation shake = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.blink);
                // Fields are checked in the order card number, expiry, then CVV. The first failing
                // field shakes and shows a toast, and break ends onClick so later fields are not
                // checked.
                this.fragment.cardNumber = this.fragment.cardNumberEdit.getText().toString().trim();
                if (!this.fragment.cardNumber.isEmpty() && this.fragment.cardNumber != null) {
                    // 19 characters fits 16 digits written in four groups with three spaces, for
                    // example "1234 5678 9012 3456". CardPreviewFragment later splits the number
                    // on whitespace into exactly four groups.
                    if (this.fragment.cardNumber.length() != 19) {
                        this.fragment.cardNumberLayout.startAnimation(shake);
                        Toast.makeText(this.fragment.getActivity(), "Kindly enter/scan a valid card number", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // Text equal to "Expiration Date", ignoring case, is rejected the same way as
                    // empty text.
                    this.fragment.expiry = this.fragment.expiryView.getText().toString().trim();
                    if (!this.fragment.expiry.isEmpty() && this.fragment.expiry != null && !this.fragment.expiry.equalsIgnoreCase("Expiration Date")) {
                        this.fragment.cvv = FieldUtils.getText(this.fragment.cvvEdit);
                        if (!this.fragment.cvv.isEmpty() && this.fragment.cvv != null) {
                            // The LengthFilter set in CardEntryFragment stops input beyond 3
                            // characters, so this branch is reached only by a CVV shorter than 3.
                            if (this.fragment.cvv.length() != 3) {
                                this.fragment.cvvLayout.startAnimation(shake);
                                Toast.makeText(this.fragment.getActivity(), "Kindly entera valid CVV number", Toast.LENGTH_SHORT).show();
                                break;
                            }

                            // CardPreviewFragment reads these same four keys from its host
                            // activity's intent.
                            Intent intent = new Intent(this.fragment.getActivity(), LinkCardPreviewActivity.class);
                            intent.putExtra("cardNumber", this.fragment.cardNumber);
                            intent.putExtra("holderName", this.fragment.holderName);
                            intent.putExtra("expiryDate", this.fragment.expiry);
                            intent.putExtra("cvv", this.fragment.cvv);
                            this.fragment.startActivity(intent);
                            break;
                        }

                        // Reached when the CVV is empty.
                        this.fragment.cvvLayout.startAnimation(shake);
                        Toast.makeText(this.fragment.getActivity(), "Kindly enter the CVV number", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // Reached when the expiry is empty or still equals "Expiration Date".
                    this.fragment.expiryLayout.startAnimation(shake);
                    Toast.makeText(this.fragment.getActivity(), "Kindly enter expiry date", Toast.LENGTH_SHORT).show();
                    break;
                }

                // Reached when the trimmed card number is empty.
                this.fragment.cardNumberLayout.startAnimation(shake);
                Toast.makeText(this.fragment.getActivity(), "Kindly enter/scan your card number", Toast.LENGTH_SHORT).show();
        }

    }
}
