/*
 * Handles a tap on one option row. It stores the row's position as the TransferFragment's
 * durationIndex, puts the row's text into accountInput and closes durationDialog. holder.fragment
 * must be a TransferFragment, or the cast throws ClassCastException.
 */
package com.velrotro.android;

import android.view.View;

import app.tasks.OptionsHolder;

public final class SelectOptionClickListener implements View.OnClickListener {
    public final OptionsHolder holder;
    public final String text;
    public final int position;
    public final int action;

    public SelectOptionClickListener(OptionsHolder holder, int position, String text,int action) {
        this.action = action;
        this.holder = holder;
        this.position = position;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 and every other value run the same steps, so the action value does not change
        // the result.
        switch (action) {
            case 0: {
                TransferFragment fragment = (TransferFragment) holder.fragment;
                fragment.durationIndex = position;
                fragment.accountInput.setText(text);
                fragment.durationDialog.dismiss();
                break;
            }
            default: {
                TransferFragment fragment = (TransferFragment) holder.fragment;
                fragment.durationIndex = position;
                fragment.accountInput.setText(text);
                fragment.durationDialog.dismiss();
            }
        }
    }
}
