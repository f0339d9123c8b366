/*
 * Re-applies one fixed background drawable to the watched EditText on every text change. Both mode
 * branches set the same resource, so mode never alters the outcome, and the before and after
 * callbacks do nothing.
 */
package com.velrotro.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class NameTextWatcher implements TextWatcher {

    public final int mode;
    public final EditText view;


    public NameTextWatcher(EditText view, final int mode) {
        super();
        this.mode = mode;
        this.view = view;
    }

    @Override 
    public void afterTextChanged(final Editable editable) {
    }

    @Override 
    public void beforeTextChanged(final CharSequence text, final int start, final int count, final int after) {
    }

    @Override 
    public void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
        // Runs on each keystroke, paste or programmatic setText, so the background is reset even
        // when the change comes from code.
        switch (mode) {
            case 0:
                EditText editText = view;
                editText.setBackgroundResource(R.drawable.bg_fieldbackgroundwatcher);
                return;
            default:
                editText = view;
                editText.setBackgroundResource(R.drawable.bg_fieldbackgroundwatcher);
        }
    }
}
