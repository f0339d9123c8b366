/*
 * Handles the clicks of the standing-order form in StandingOrderFragment, and the action code
 * given at construction picks what each listener instance does. Codes 0 to 2 open the period
 * spinner, open a date picker seeded with today, and close the activity; any other code validates
 * the form. Validation reads the amount and date straight from the fragment's public view fields
 * and writes the cleaned amount and start date back into the fragment, so those fields must be
 * bound before a click arrives. parseAmount is shared with TopUpClickListener for the same amount
 * check.
 */
package app.talteno;

import app.cardcontrol.DatePickerListener;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;

import com.velrotro.android.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * StandingOrderFragment passes 0 for the period row, 1 for the date row, 2 for cancel and 3 for
 * submit.
 */
public final class GoalFormClickListener implements View.OnClickListener {
    public final int action;
    public final StandingOrderFragment fragment;

    public GoalFormClickListener(StandingOrderFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

@Override
 public final void onClick(View view) {
        int action = this.action;
        StandingOrderFragment fragment = this.fragment;
        switch (action) {
            case 0:
                // performClick opens the spinner's dropdown, so tapping anywhere on the period row
                // acts like tapping the spinner itself.
                fragment.periodSpinner.performClick();
                return;
            case 1:
                int defaultPeriod = StandingOrderFragment.DEFAULT_PERIOD;
                fragment.getClass();
                // Today's year, month and day are stored on the fragment before the dialog is
                // built from them; Calendar.MONTH is zero-based, which is what DatePickerDialog
                // expects.
                Calendar calendar = Calendar.getInstance();
                fragment.year = calendar.get(Calendar.YEAR);
                fragment.month = calendar.get(Calendar.MONTH);
                fragment.day = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(fragment.getActivity(), R.style.DatePickerDialogTheme, new DatePickerListener(1, fragment), fragment.year, fragment.month, fragment.day).show();
                return;
            case 2:
                fragment.getActivity().finish();
                return;
            default:
                int submitDefaultPeriod = StandingOrderFragment.DEFAULT_PERIOD;
                // Validation stops at the first failing check, in this order: amount empty, amount
                // zero or not a number, date missing; each failure shakes its row and shows a
                // toast.
                Animation shake = AnimationUtils.loadAnimation(fragment.getActivity(), com.velrotro.android.R.anim.shake_error);
                fragment.amount = FieldUtils.getText(fragment.amountInput);
                if (fragment.amount.isEmpty()) {
                    fragment.amountLayout.startAnimation(shake);
                    Toast.makeText(fragment.getActivity(), "Enter Amount", Toast.LENGTH_SHORT).show();
                } else if (parseAmount(fragment.amount = fragment.amount.replace(",", "")) == 0.0d) {
                    fragment.amountLayout.startAnimation(shake);
                    Toast.makeText(fragment.getActivity(), "Amount should be greater than 0", Toast.LENGTH_SHORT).show();
                } else {
                    fragment.startDate = fragment.dateText.getText().toString().trim();
                    // The text "Select Date" counts the same as an empty date, matched without
                    // regard to case.
                    if (fragment.startDate.isEmpty() || fragment.startDate.equalsIgnoreCase("Select Date")) {
                        fragment.dateLayout.startAnimation(shake);
                        Toast.makeText(fragment.getActivity(), "Select Date", Toast.LENGTH_SHORT).show();
                    } else {
                        // Both dates go through the same dd-MM-yyyy pattern, so today's time of
                        // day is dropped; a start date equal to today passes and only a date
                        // strictly before today is rejected.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        new Date();
                        new Date();
                        String currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
                        try {
                            Date startDate = simpleDateFormat.parse(fragment.startDate);
                            Date today = simpleDateFormat.parse(currentDate);
                            Objects.toString(startDate);
                            Objects.toString(today);
                            if (today.after(startDate)) {
                                fragment.dateLayout.startAnimation(shake);
                                Toast.makeText(fragment.getActivity(), "Start date must come after current date", Toast.LENGTH_LONG).show();
                            }
                        } catch (ParseException e) {
                            // A start date that does not match dd-MM-yyyy is only logged, and no
                            // toast is shown.
                            e.printStackTrace();
                        }
                    }
                }
                return;
        }
    }

    /** The amount the text gives, or 0 when the text is no number. */
    static double parseAmount(String text) {
        try {
            // Double.valueOf accepts forms such as "12.5" or "1e3"; any text it rejects gives 0,
            // which callers treat like an entered zero.
            return Double.valueOf(text).doubleValue();
        } catch (NumberFormatException e) {
            return 0.0d;
        }
    }
}
