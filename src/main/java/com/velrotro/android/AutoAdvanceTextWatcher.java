/*
 * Chains input fields: on every edit it resets the current field's background to the bordered
 * input drawable, and once the text holds two or more characters it moves focus to the next field.
 * Both branches of each switch on variant run the same code, so the variant value does not change
 * behaviour. Focus moves on each edit while the length stays at two or more, not only when it
 * first reaches two.
 */
package com.velrotro.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// Moves focus to the next field once two characters have been entered
public final class AutoAdvanceTextWatcher implements TextWatcher {
    public final EditText currentField;
    public final EditText nextField;
    public final int variant;

    /**
     * nextField must be non-null, since afterTextChanged calls requestFocus on it whenever the
     * length is two or more.
     */
    public AutoAdvanceTextWatcher(EditText currentField, EditText nextField, int variant) {
        super();
        this.variant = variant;
        this.currentField = currentField;
        this.nextField = nextField;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.variant) {
            case 0:
                currentField.setBackgroundResource(R.drawable.bordered_text_input);
                break;
            default:
                
                currentField.setBackgroundResource(R.drawable.bordered_text_input);
                break;
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.variant) {
            case 0:
                if (s.length() >= 2) {
                    nextField.requestFocus();
                }

                break;
            default:
                if (s.length() >= 2) {
                    nextField.requestFocus();
                }
                break;
        }
    }
}
