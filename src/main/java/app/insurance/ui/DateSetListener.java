/*
 * Shows a picked date in a TextView and records it as the answer at a fixed index in
 * InsuranceFormFragment.formValues. It replaces that entry with a new ClaimRecord carrying the
 * question id, key and template given at construction.
 */
package app.insurance.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.AppUtils;

import insurance.model.ClaimRecord;

import java.util.ArrayList;
import java.util.Objects;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final TextView dateView;
    public final String questionId;
    public final int position;
    public final String key;
    public final String template;

    public DateSetListener(int position, TextView textView, String questionId, String key, String template) {
        this.dateView = textView;
        this.questionId = questionId;
        this.position = position;
        this.key = key;
        this.template = template;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, so month 2 (March) is written as 3. Day 5 of that
        // month becomes "5-3-" plus the year before padPickedDate.
        String formatDate = AppUtils.padPickedDate(dayOfMonth + "-" + (month + 1) + "-" + year);
        TextView textView = this.dateView;
        textView.setText(formatDate);
        // The answer is read back from the view after setText, so it is the padded display text,
        // which toServerDate then converts.
        String dateText = textView.getText().toString().trim();
        ClaimRecord claimRecord = new ClaimRecord();
        claimRecord.questionId = this.questionId;
        int position = this.position;
        claimRecord.position = String.valueOf(position);
        claimRecord.key = this.key;
        claimRecord.answer = AppUtils.toServerDate(dateText);
        claimRecord.template = this.template;
        ArrayList formValues = InsuranceFormFragment.formValues;
        // The whole entry at position is replaced, and position must be below formValues' size or
        // set throws.
        formValues.set(position, claimRecord);
        Objects.toString(formValues);
    }
}
