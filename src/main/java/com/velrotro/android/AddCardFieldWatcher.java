/*
 * Reacts to edits in one add-card input, with mode choosing the behaviour. On every change it sets
 * the background of a label picked by mode. After a change in modes 1 to 4, it moves focus to the
 * next of fieldTwo to fieldFive once the text has at least two characters. Modes 0 and 5 never
 * move focus.
 */
package com.velrotro.android;

import android.text.Editable;
import android.text.TextWatcher;

public final class AddCardFieldWatcher implements TextWatcher {
    public final int mode;
    public final AddCardActivity activity;

    public AddCardFieldWatcher(AddCardActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch(mode){
            case 0:
                break;
            case 1:
                // The check is >= 2 rather than == 2, so pasted longer text still advances. For
                // example, "1" stays put, while "12" or "123" in mode 1 focuses fieldTwo.
                if (s.length() >= 2) {
                    activity.fieldTwo.requestFocus();
                }
                break;
            case 2:
                if (s.length() >= 2) {
                    activity.fieldThree.requestFocus();
                }
                break;
            case 3:
                if (s.length() >= 2) {
                    activity.fieldFour.requestFocus();
                }
                break;
            case 4:
                if (s.length() >= 2) {
                    activity.fieldFive.requestFocus();
                }
                break;
            case 5:
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode){
            case 0:
                // Android calls onTextChanged before afterTextChanged for the same edit, so the
                // label changes before focus moves. Only mode 0 uses the project colour; the other
                // modes use black.
                activity.subHintText.setBackgroundResource(R.color.form_label_text);
                break;
            case 1:
                activity.errorText.setBackgroundResource(android.R.color.black);
                break;
            case 2:
                activity.warningText.setBackgroundResource(android.R.color.black);
                break;
            case 3:
                activity.labelOne.setBackgroundResource(android.R.color.black);
                break;
            case 4:
                activity.labelTwo.setBackgroundResource(android.R.color.black);
                break;
            // The default covers mode 5 and any other value; for example, mode 7 also paints
            // labelThree.
            default:
                activity.labelThree.setBackgroundResource(android.R.color.black);
                break;
        }
    }
}
