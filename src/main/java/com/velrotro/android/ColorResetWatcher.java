/*
 * Resets the background of one ProfileDetailsFragment input field whenever its text changes. The
 * type chosen at construction picks the field.
 */
package com.velrotro.android;

import android.text.Editable;
import android.text.TextWatcher;

public final class ColorResetWatcher implements TextWatcher {

    public final int type;
    public final ProfileDetailsFragment fragment;

    public ColorResetWatcher(ProfileDetailsFragment fragment, int type) {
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
        // Types 0, 1 and 2 reset the name, ID number and phone fields with a numeric resource id;
        // any other type resets the email field to android.R.color.white. This runs on every
        // change, deletions included, and needs the fields already bound.
        int i = type;
        ProfileDetailsFragment fragment = this.fragment;
        switch (i) {
            case 0: {
                fragment.nameField.setBackgroundResource(17170443);
                return;
            }
            case 1: {
                fragment.idNumberField.setBackgroundResource(17170443);
                return;
            }
            case 2: {
                fragment.phoneField.setBackgroundResource(17170443);
                return;
            }
            default: {
                fragment.emailField.setBackgroundResource(android.R.color.white);
            }
        }
    }
}
