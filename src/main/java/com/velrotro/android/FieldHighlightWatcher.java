/*
 * Marks a FieldFormFragment layout with the field_highlight_background colour when its text
 * changes: type 0 targets the account layout and any other type the recipient name layout.
 */
package com.velrotro.android;

import android.text.Editable;
import android.text.TextWatcher;

public final class FieldHighlightWatcher implements TextWatcher {

    public final int type;
    public final FieldFormFragment fragment;

    public FieldHighlightWatcher(FieldFormFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, deletions included. Nothing in this class removes the highlight, so
        // the layout keeps it after the first change.
        int i = type;
        FieldFormFragment fragment = this.fragment;
        switch (i) {
            case 0: {
                fragment.accountLayout.setBackgroundResource(R.color.field_highlight_background);
                return;
            }
            default: {
                fragment.recipientNameLayout.setBackgroundResource(R.color.field_highlight_background);
                return;
            }
        }
    }
}
