/*
 * Writes a date picked in a DatePickerDialog into one of several fragments chosen by mode: 0
 * CardListFragment, 1 StandingOrderFragment, 2 QuotePaymentFragment, 3 ClaimFormFragment, any
 * other value VehicleDetailsFragment. Each branch casts target to that type, builds a
 * day-month-year string, passes it through AppUtils.padPickedDate and sets it on a view of that
 * fragment. Mode 2 also derives an end date from the fragment's duration fields and shows both
 * dates.
 */
package app.cardcontrol;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.velrotro.android.R;
import java.util.Calendar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.insurance.ui.ClaimFormFragment;
import app.insurance.ui.QuotePaymentFragment;
import app.insurance.ui.VehicleDetailsFragment;
import app.talteno.StandingOrderFragment;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import androidx.core.content.ContextCompat;


public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    public final int mode;
    /**
     * Must be an instance of the fragment class that mode selects, or the cast in onDateSet throws
     * ClassCastException.
     */
    public final Fragment target;

    public DatePickerListener(int mode, Fragment fragment) {
        this.mode = mode;
        this.target = fragment;
    }


    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        int mode = this.mode;
        Fragment fragmentTarget = this.target;
        switch (mode) {
            case 0:
                // DatePicker months run from 0 to 11, so month + 1 puts the calendar month into
                // the string.
                String formatDate = AppUtils.padPickedDate(new StringBuilder().append(day).append("-")
                        .append(month + 1).append("-").append(year).toString());
                CardListFragment statementFragment = (CardListFragment) fragmentTarget;
                statementFragment.statusView.setText(formatDate);
                TextView textView = statementFragment.statusView;
                FragmentActivity activity = statementFragment.getActivity();
                // The color is resolved through the fragment's activity, so this branch needs the
                // fragment to still be attached.
                textView.setTextColor(ContextCompat.getColor(activity, R.color.dropdown_text_dark));
                break;
            case 1:
                String originalDateStr = day + "-" + (month + 1) + "-" + year;
                StandingOrderFragment fragment = (StandingOrderFragment) fragmentTarget;
                String formattedDateStr = AppUtils.padPickedDate(originalDateStr);
                fragment.dateText.setText(formattedDateStr);
                fragment.dateText.setTextColor(fragment.getResources().getColor(R.color.dropdown_text_dark));
                break;
            case 2:
                // The end date is built from the start date as the day before the term ends.
                String originalStartDate = day + "-" + (month + 1) + "-" + year;
                String originalEndDate = "";
                QuotePaymentFragment quotePaymentFragment = (QuotePaymentFragment) fragmentTarget;
                Calendar endCalendar = Calendar.getInstance();
                // clear() wipes the time fields that getInstance fills from the current moment, so
                // only the picked date takes part in the arithmetic.
                endCalendar.clear();
                endCalendar.set(year, month, day);
                if (quotePaymentFragment.durationUnit.equalsIgnoreCase("Months")) {
                    // Day minus one is carried back into the previous month, so a start on day
                    // 1 ends on the last day of the month before.
                    endCalendar.add(Calendar.MONTH, quotePaymentFragment.durationDays);
                } else {
                    // Any other unit adds durationDays to the year, then steps back one day.
                    endCalendar.add(Calendar.YEAR, quotePaymentFragment.durationDays);
                }
                // Calendar.add clamps to the end of a shorter month: a start on day 31 plus one
                // month of 30 days lands on day 30, and this step makes the end day 29.
                endCalendar.add(Calendar.DAY_OF_MONTH, -1);
                // Built in the same day-month-year order as the start date, with MONTH shifted
                // back to 1-based.
                originalEndDate = endCalendar.get(Calendar.DAY_OF_MONTH) + "-" + (endCalendar.get(Calendar.MONTH) + 1) + "-" + endCalendar.get(Calendar.YEAR);
                quotePaymentFragment.startDate = AppUtils.padPickedDate(originalStartDate);
                quotePaymentFragment.endDate = AppUtils.padPickedDate(originalEndDate);
                // The dates layout is made visible before both labels are filled.
                quotePaymentFragment.datesLayout.setVisibility(View.VISIBLE);
                FieldUtils.appendAndShow(new StringBuilder("Start Date: "), quotePaymentFragment.startDate, quotePaymentFragment.startDateView);
                FieldUtils.appendAndShow(new StringBuilder("End Date: "), quotePaymentFragment.endDate, quotePaymentFragment.endDateView);
                break;
            case 3:
                String date = AppUtils.padPickedDate(day + "-" + (month + 1) + "-" + year);
                ClaimFormFragment claimFormFragment = (ClaimFormFragment) fragmentTarget;
                // Modes 3 and the default set only the text and leave its color as it was.
                claimFormFragment.incidentDateView.setText(date);
                break;
            default:
                String pickedDate = AppUtils.padPickedDate(day + "-" + (month + 1) + "-" + year);
                VehicleDetailsFragment vehicleDetailsFragment = (VehicleDetailsFragment) fragmentTarget;
                vehicleDetailsFragment.productLabel.setText(pickedDate);
                break;
        }
    }

}
