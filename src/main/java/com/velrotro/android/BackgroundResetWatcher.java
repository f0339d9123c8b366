/*
 * Each text change sets the EditText's background back to the edittext_selector drawable. The
 * before and after callbacks do nothing.
 */
package com.velrotro.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class BackgroundResetWatcher implements TextWatcher {

    public final int mode;
    public final EditText view;

    public BackgroundResetWatcher(EditText view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Both branches set the same drawable, so the mode given to the constructor does not
        // change what happens.
        switch (mode) {
            case 0:
                view.setBackgroundResource(R.drawable.edittext_selector);
                return;
            default:
                view.setBackgroundResource(R.drawable.edittext_selector);
                return;
        }
    }
}
