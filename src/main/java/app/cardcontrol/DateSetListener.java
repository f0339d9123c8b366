/*
 * Handles a picked date: writes it to the from or to bound, parses both bounds as dd-MM-yyyy and
 * shows a toast when from is after to. Otherwise it reloads transactions, using the stored
 * postalCode or asking for the passcode first.
 */
package app.cardcontrol;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateSetListener
        implements DatePickerDialog.OnDateSetListener {
    /**
     * 1 targets the from date; any other value targets the to date.
     */
    public final int pickerTarget;
    public final DateRangeFragment owner;

    public DateSetListener(DateRangeFragment owner, int pickerTarget) {
        super();
        this.owner = owner;
        this.pickerTarget = pickerTarget;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months start at 0, hence +1. For example, year 2023, month 0, day 5 becomes
        // "2023-1-5" before AppUtils.padPickedDate formats it.
        String date = year + "-" + (month + 1) + "-" + day;
        String formattedDate = AppUtils.padPickedDate(date);
        DateRangeFragment fragment = this.owner;
        int pickerTarget = this.pickerTarget;
        if (pickerTarget == 1) {
            fragment.fromDateLabel.setText(formattedDate);
            fragment.fromDate = formattedDate;
        } else {
            fragment.toDateLabel.setText(formattedDate);
            fragment.toDate = formattedDate;
        }

        // The check works only if padPickedDate's output parses under this pattern.
        DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        Date from = new Date();
        Date to = new Date();
        // Both parses share one try. If fromDate fails, toDate is skipped and both stay at about
        // the current time, so the check passes. If only toDate fails, the parsed from date is
        // compared with now.
        try {
            from = format.parse(this.owner.fromDate);
            to = format.parse(this.owner.toDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DateRangeFragment dateRangeFragment = this.owner;
        // after() is strict, so equal from and to dates are accepted.
        if (from.after(to)) {
            Toast.makeText(dateRangeFragment.getActivity(), "Date from must come before date to", Toast.LENGTH_LONG).show();
        } else if (dateRangeFragment.app.settings.postalCode != null && !dateRangeFragment.app.settings.postalCode.equals("")) {
            dateRangeFragment.pin = dateRangeFragment.app.settings.postalCode;
            dateRangeFragment.loadTransactions();
        } else {
            Intent intent = new Intent(dateRangeFragment.getActivity(), PasscodeActivity.class);
            // Started from the fragment with request 522, so DateRangeFragment.onActivityResult
            // receives the passcode result.
            dateRangeFragment.startActivityForResult(intent, 522);
            dateRangeFragment.getActivity().overridePendingTransition(R.anim.slide_input_pin_up, R.anim.slide_input_pin_down);
        }
    }
}
