/*
 * Sets one EditText's background to the bg_fieldbackgroundwatcher drawable on every text change,
 * including changes made by setText. Only onTextChanged acts; the before and after hooks are
 * empty.
 */
package com.velrotro.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class EditTextFocusWatcher implements TextWatcher {
    public final int mode;
    public final EditText view;

    @Override
    public final void afterTextChanged(final Editable editable) {
    }
    
    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }
    
    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        // All three branches apply the same drawable, so the mode value does not change the
        // outcome.
        switch (this.mode) {
            case 0: {
                this.view.setBackgroundResource(R.drawable.bg_fieldbackgroundwatcher);
                return;
            }
            case 1: {
                this.view.setBackgroundResource(R.drawable.bg_fieldbackgroundwatcher);
                return;
            }
            default: {
                this.view.setBackgroundResource(R.drawable.bg_fieldbackgroundwatcher);
                return;
            }
        }
    }
    
    /**
     * The EditText passed here is the one restyled, which need not be the field this watcher is
     * attached to.
     */
    public EditTextFocusWatcher(final EditText view, final int mode) {
        this.mode = mode;
        this.view = view;
    }
}
