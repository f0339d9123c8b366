/*
 * Restyles one EditText with the bg_fieldbackgroundwatcher drawable each time the watched text
 * changes. The other two TextWatcher hooks do nothing.
 */
package com.velrotro.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class FieldBackgroundWatcher implements TextWatcher {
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
        // Mode 0 and every other mode set the same drawable, so the stored mode has no effect.
        switch (this.mode) {
            case 0: {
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
     * The view to restyle is fixed here and cannot be swapped later.
     */
    public FieldBackgroundWatcher(final EditText view, final int mode) {
        this.mode = mode;
        this.view = view;
    }
}
