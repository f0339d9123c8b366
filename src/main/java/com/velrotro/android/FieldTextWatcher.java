package com.velrotro.android;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the input of a form or input dialog. The kind says whose input it is: 3 is a loan
 * calculator field, whose every change saves the inputs and recalculates; every other kind
 * (0 BillerFragment, 1, 4 and 5 PaymentOptionsAdapter, 2 AppSettings, 7 FundsTransferFragment)
 * watches a field whose error mark the screen sets on an empty submit, and typing into the field
 * takes the mark off again: the marked view gets back the background it had when the watcher was
 * attached.
 */
public final class FieldTextWatcher implements TextWatcher {
    public final Object owner;
    public final View view;
    public final int kind;
    /** The marked view's own background, taken before any error mark is set. */
    public final Drawable background;

    public FieldTextWatcher(Object owner, View view, int kind) {
        this.owner = owner;
        this.view = view;
        this.kind = kind;
        this.background = view.getBackground();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (kind) {
            case 3:
                LoanCalculatorFragment.saveState((LoanCalculatorFragment) owner);
                return;
            default:
                // Only real input clears the mark; spaces alone still count as empty.
                if (editable.toString().trim().length() > 0) {
                    view.setBackground(background);
                }
                return;
        }
    }
}
