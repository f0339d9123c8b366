package com.velrotro.android;

import android.view.View;

/**
 * A tap on an alert row's icon (kind 0) or payment label (kind 1): the alert opens in the alert
 * dialog, whose action button runs the payment the alert carries.
 */
public final class AlertRowClickListener implements View.OnClickListener {
    public final NotificationListAdapter adapter;
    public final AlertEvent event;
    public final int kind;

    public AlertRowClickListener(NotificationListAdapter adapter, AlertEvent event, int kind) {
        this.adapter = adapter;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        NotificationListAdapter.showAlertDialog(adapter, event.message, event.type, event.imageUrl, event.title, event.detail);
    }
}
