package app.cardcontrol;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.insurance.ui.ClaimFormFragment;
import app.insurance.ui.QuotePaymentFragment;
import app.insurance.ui.VehicleDetailsFragment;
import app.talteno.TalteNoFragment3;

import com.google.android.gms.internal.clearcut.f0_2;
import com.google.android.gms.internal.measurement.P1_2;
import androidx.core.content.ContextCompat;


/**
 * Mode selects which fragment type the target is cast to; a mismatched mode and fragment throws
 * ClassCastException on date set.
 */
public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    public final int mode;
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
                // DatePicker months are zero-based, so one is added: 5 March 2024 arrives as month
                // 2 and is built as "5-3-2024".
                String formatDate = P1_2.C(new StringBuilder().append(day).append("-")
                        .append(month + 1).append("-").append(year).toString());
                CardListFragment statementFragment = (CardListFragment) fragmentTarget;
                statementFragment.statusView.setText(formatDate);
                TextView textView = statementFragment.statusView;
                FragmentActivity activity = statementFragment.getActivity();
                textView.setTextColor(ContextCompat.getColor(activity, 2131099831));
                break;
            case 1:
                String originalDateStr = day + "-" + (month + 1) + "-" + year;
                TalteNoFragment3 fragment = (TalteNoFragment3) fragmentTarget;
                String formattedDateStr = P1_2.C(originalDateStr);
                fragment.dateText.setText(formattedDateStr);
                fragment.dateText.setTextColor(fragment.getResources().getColor(2131099831));
                break;
            case 2:
                // The end date is built by hand from the start date as the day before the term
                // ends.
                String originalStartDate = day + "-" + (month + 1) + "-" + year;
                String originalEndDate = "";
                QuotePaymentFragment quotePaymentFragment = (QuotePaymentFragment) fragmentTarget;
                // For "Months", durationDays is added to the month; past 12 it wraps and the year
                // rolls: month 11 plus 3 gives 14, written as month 2 of the next year.
                if (quotePaymentFragment.durationUnit.equalsIgnoreCase("Months")) {
                    // Day minus one is not carried back into the previous month, so a start on day
                    // 1 gives day 0 in the end string.
                    originalEndDate = (day - 1) + "-" + ((month + 1) + quotePaymentFragment.durationDays) + "-" + year;
                    if (month + 1 + quotePaymentFragment.durationDays > 12) {
                        originalEndDate = (day - 1) + "-" + ((month + 1 + quotePaymentFragment.durationDays) - 12) + "-" + (year + 1);
                    }
                } else {
                    // Any other unit adds durationDays to the year, keeping day minus one and the
                    // same month.
                    originalEndDate = (day - 1) + "-" + (month + 1) + "-" + (year + quotePaymentFragment.durationDays);
                }
                quotePaymentFragment.startDate = P1_2.C(originalStartDate);
                quotePaymentFragment.endDate = P1_2.C(originalEndDate);
                quotePaymentFragment.datesLayout.setVisibility(View.VISIBLE);
                f0_2.B(new StringBuilder("Start Date: "), quotePaymentFragment.startDate, quotePaymentFragment.startDateView);
                f0_2.B(new StringBuilder("End Date: "), quotePaymentFragment.endDate, quotePaymentFragment.endDateView);
                break;
            case 3:
                String date = P1_2.C(day + "-" + (month + 1) + "-" + year);
                ClaimFormFragment claimFormFragment = (ClaimFormFragment) fragmentTarget;
                claimFormFragment.incidentDateView.setText(date);
                break;
            default:
                String date0 = P1_2.C(day + "-" + (month + 1) + "-" + year);
                VehicleDetailsFragment vehicleDetailsFragment = (VehicleDetailsFragment) fragmentTarget;
                vehicleDetailsFragment.productLabel.setText(date0);
                break;
        }
    }

}
