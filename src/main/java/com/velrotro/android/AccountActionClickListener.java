/*
 * Click handler that opens an alert dialog through NotificationListAdapter.showAlertDialog when
 * tapped. It passes the adapter, its tag, and the type, image URL, title and detail fields of the
 * held AlertEvent.
 */
package com.velrotro.android;

import android.view.View;

public final class AccountActionClickListener implements View.OnClickListener {
    public final int action;
    public final NotificationListAdapter host;
    public final String tag;
    public final AlertEvent details;

    public AccountActionClickListener(NotificationListAdapter host, String tag, AlertEvent details, int action) {
        this.action = action;
        this.host = host;
        this.tag = tag;
        this.details = details;
    }

    @Override
    public final void onClick(View view) {
        // All three branches, default included, make the same call with the same arguments, so any
        // action value yields the same dialog.
        switch (action) {
            case 0: {
                // details must not be null; its type, image, title and payment action are read
                // directly.
                NotificationListAdapter.showAlertDialog(host, tag, details.type, details.imageUrl, details.title, details.detail);
                break;
            }
            case 1: {
                NotificationListAdapter.showAlertDialog(host, tag, details.type, details.imageUrl, details.title, details.detail);
                break;
            }
            default: {
                NotificationListAdapter.showAlertDialog(host, tag, details.type, details.imageUrl, details.title, details.detail);
                break;
            }
        }
    }
}
