package com.velrotro.android;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the open alert dialog of the alerts list: the row's action area (kind 0), the dialog's
 * close icon (kind 1) and its close button (kind 2).
 */
public final class AlertAdapterClickListener implements View.OnClickListener {
    public final NotificationListAdapter adapter;
    public final int kind;

    public AlertAdapterClickListener(NotificationListAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The dialog is kept in iconStack once showAlertDialog has run.
        if (adapter.iconStack instanceof AlertDialog) {
            ((AlertDialog) adapter.iconStack).dismiss();
        }
    }
}
