/*
 * Reformats an amount field on AmountEntryFragment with thousands separators as the user types. A
 * type of 0 works on amountInput and any other type on secondAmountInput, with otherwise identical
 * steps. onTextChanged uses FieldUtils to record whether the new text ends in a decimal separator
 * or has a decimal part. afterTextChanged then strips grouping separators, reparses the text and
 * rewrites it in one of two patterns, and moves the cursor by the change in length.
 */
package com.velrotro.android;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.DecimalFormat;
import java.text.ParseException;

public final class ThousandsSeparatorWatcher implements TextWatcher {
    public final int type;
    public final AmountEntryFragment fragment;
    /**
     * "#,###" drops any fraction, while "#,###.##" keeps up to two fraction digits and is the
     * format used for all parsing.
     */
    public final DecimalFormat inputFormat;
    public final DecimalFormat decimalInputFormat;
    /**
     * isEnteringDecimal chooses between the two formats in afterTextChanged.
     */
    public boolean isEnteringDecimal;
    // set while the text ends in a decimal separator; reformatting is then skipped
    public boolean endsWithDecimalSeparator;

    public ThousandsSeparatorWatcher(AmountEntryFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
        inputFormat = new DecimalFormat("#,###");
        decimalInputFormat = new DecimalFormat("#,###.##");
        isEnteringDecimal = false;
        this.endsWithDecimalSeparator = false;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (type) {
            case 0:
                // These flags are computed from the new text before afterTextChanged runs and
                // reads them. Both type branches compute them the same way.
                if (com.google.android.gms.internal.clearcut.FieldUtils.isTypingDecimals(this.decimalInputFormat, s.toString())) {
                    this.endsWithDecimalSeparator = true;
                    this.isEnteringDecimal = true;
                } else if (com.google.android.gms.internal.clearcut.FieldUtils.hasDecimalPart(this.decimalInputFormat, s.toString())) {
                    this.isEnteringDecimal = true;
                    this.endsWithDecimalSeparator = false;
                } else {
                    this.isEnteringDecimal = false;
                    this.endsWithDecimalSeparator = false;
                }
                break;
            default:
                if (com.google.android.gms.internal.clearcut.FieldUtils.isTypingDecimals(this.decimalInputFormat, s.toString())) {
                    this.endsWithDecimalSeparator = true;
                    this.isEnteringDecimal = true;
                } else if (com.google.android.gms.internal.clearcut.FieldUtils.hasDecimalPart(this.decimalInputFormat, s.toString())) {
                    this.isEnteringDecimal = true;
                    this.endsWithDecimalSeparator = false;
                } else {
                    this.isEnteringDecimal = false;
                    this.endsWithDecimalSeparator = false;
                }
                break;
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (type) {
            case 0:
                // The watcher removes itself first because setText would otherwise call it again.
                // It is re-added after the try, whatever happens inside it.
                this.fragment.amountInput.removeTextChangedListener(this);
                try {
                    int previousLength = this.fragment.amountInput.getText().length();
                    // Grouping separators from the default-locale symbols are stripped before
                    // parsing; with "," as the separator, "12,3456" becomes 123456. Empty text
                    // throws ParseException, which the catch swallows, leaving the field
                    // untouched.
                    Number number = this.decimalInputFormat.parse(s.toString().replace(String.valueOf(this.decimalInputFormat.getDecimalFormatSymbols().getGroupingSeparator()), ""));
                    int selectionStart = this.fragment.amountInput.getSelectionStart();
                    // Text ending in the decimal separator is left as typed, so "1,234." is not
                    // collapsed to "1,234" before the user types the fraction.
                    if (!this.endsWithDecimalSeparator) {
                        if (this.isEnteringDecimal) {
                            // Fractions beyond two digits are rounded by the pattern, so 1234.567
                            // becomes 1,234.57.
                            this.fragment.amountInput.setText(this.decimalInputFormat.format(number));
                        } else {
                            this.fragment.amountInput.setText(this.inputFormat.format(number));
                        }
                    }
                    // The cursor shifts by the length change. Typing 9 after "999" gives "9999"
                    // (length 4, cursor 4), which is reformatted to "9,999" (length 5), so the
                    // cursor goes to 5.
                    int cursor = (this.fragment.amountInput.getText().length() - previousLength) + selectionStart;
                    // A cursor outside the text falls back to one position before its end.
                    if (cursor < 0 || cursor > this.fragment.amountInput.getText().length()) {
                        this.fragment.amountInput.setSelection(this.fragment.amountInput.getText().length() - 1);
                    } else {
                        this.fragment.amountInput.setSelection(cursor);
                    }
                } catch (ParseException | NumberFormatException e) {
                }
                this.fragment.amountInput.addTextChangedListener(this);
                break;
            default:
                // Same steps as type 0, applied to secondAmountInput.
                this.fragment.secondAmountInput.removeTextChangedListener(this);
                try {
                    int previousLength = this.fragment.secondAmountInput.getText().length();
                    Number number = this.decimalInputFormat.parse(s.toString().replace(String.valueOf(this.decimalInputFormat.getDecimalFormatSymbols().getGroupingSeparator()), ""));
                    int selectionStart = this.fragment.secondAmountInput.getSelectionStart();
                    if (!this.endsWithDecimalSeparator) {
                        if (this.isEnteringDecimal) {
                            this.fragment.secondAmountInput.setText(this.decimalInputFormat.format(number));
                        } else {
                            this.fragment.secondAmountInput.setText(this.inputFormat.format(number));
                        }
                    }
                    int cursor = (this.fragment.secondAmountInput.getText().length() - previousLength) + selectionStart;
                    if (cursor < 0 || cursor > this.fragment.secondAmountInput.getText().length()) {
                        this.fragment.secondAmountInput.setSelection(this.fragment.secondAmountInput.getText().length() - 1);
                    } else {
                        this.fragment.secondAmountInput.setSelection(cursor);
                    }
                } catch (ParseException | NumberFormatException e) {
                }
                this.fragment.secondAmountInput.addTextChangedListener(this);
                break;
        }
    }
}
