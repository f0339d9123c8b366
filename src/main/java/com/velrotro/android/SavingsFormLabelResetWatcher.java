/*
 * Resets a form label's background to white whenever its watched text changes. Index 0 targets the
 * owner's titleView, 1 targets hintView, and any other value targets subtitleView. The lookup
 * happens on each change, so the owner's views must be set before typing begins.
 */
package com.velrotro.android;

import android.text.Editable;
import android.text.TextWatcher;

public final class SavingsFormLabelResetWatcher implements TextWatcher {
    public final int index;
    public final SavingsFormFragment owner;
    public SavingsFormLabelResetWatcher(SavingsFormFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) { }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every keystroke, not only the first one.
        switch(index) {
            case 0:
                owner.titleView.setBackgroundResource(android.R.color.white);
                break;
            case 1:
                owner.hintView.setBackgroundResource(android.R.color.white);
                break;
            default:
                owner.subtitleView.setBackgroundResource(android.R.color.white);
        }
    }
}
