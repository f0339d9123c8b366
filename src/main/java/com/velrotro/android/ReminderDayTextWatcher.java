/*
 * Reacts once the text of the watched EditText has changed, and the mode picks what happens. Modes
 * 0, 2 and 3 put AppUtils.ordinalSuffix of the typed number into the target TextView, or clear
 * that TextView when the field is empty. Any other mode copies non-empty text into the target
 * RequestSpec's description. The before and on-change callbacks do nothing.
 */
package com.velrotro.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.AppUtils;

import app.model2.RequestSpec;

public final class ReminderDayTextWatcher implements TextWatcher {
    public final int mode;
    public final Object owner;
    public final EditText input;
    /**
     * A TextView for modes 0, 2 and 3 and a RequestSpec for any other mode; a mismatch throws
     * ClassCastException when the text changes.
     */
    public final Object target;

    public ReminderDayTextWatcher(Object owner, EditText editText, Object target, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.input = editText;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int i = this.mode;
        Object target = this.target;
        EditText editText = this.input;
        String str;
        switch (i) {
            case 0:
                // Reads from the EditText rather than from the Editable argument. Integer.parseInt
                // throws NumberFormatException for non-digit text or for numbers past the int
                // range, such as "3000000000", and nothing here catches it.
                str = editText.getText().toString();
                if (!str.equals("")) {
                    ((TextView) target).setText(AppUtils.ordinalSuffix(Integer.parseInt(str)));
                    return;
                } else {
                    ((TextView) target).setText("");
                    return;
                }
            case 2:
                str = editText.getText().toString();
                if (!str.equals("")) {
                    ((TextView) target).setText(AppUtils.ordinalSuffix(Integer.parseInt(str)));
                    return;
                } else {
                    ((TextView) target).setText("");
                    return;
                }
            case 3:
                str = editText.getText().toString();
                if (!str.equals("")) {
                    ((TextView) target).setText(AppUtils.ordinalSuffix(Integer.parseInt(str)));
                    return;
                } else {
                    ((TextView) target).setText("");
                    return;
                }
            default:
                // Empty text returns without touching description, so clearing the field keeps the
                // last non-empty value.
                str = com.google.android.gms.internal.clearcut.FieldUtils.getText(editText);
                if (!str.equals("")) {
                    ((RequestSpec) target).description = str;
                    return;
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
