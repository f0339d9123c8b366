/*
 * Click handler for the alerts dialog. Action 0 dismisses the dialog, flips the activity's
 * notificationsOn flag, shows a toast naming the new state and saves that state under
 * PS_NOTIFICATIONS_ON. Any other action only dismisses the dialog.
 */
package com.velrotro.android;

import android.view.View;
import android.widget.Toast;

public final class AlertsToggleListener implements View.OnClickListener {
    public final int action;
    public final AlertsActivity activity;

    public AlertsToggleListener(AlertsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.turnOffDialog.dismiss();

                if (activity.notificationsOn) {
                    Toast.makeText(activity, "Alerts turned off", Toast.LENGTH_LONG).show();

                    activity.notificationsOn = false;
                } else {
                    Toast.makeText(activity, "Alerts turned on", Toast.LENGTH_LONG).show();

                    activity.notificationsOn = true;
                }

                activity.prefsEditor.putBoolean("PS_NOTIFICATIONS_ON", activity.notificationsOn);
                // commit writes synchronously, so the flipped value stored just above is saved
                // before the click handler returns.
                activity.prefsEditor.commit();
                break;
            default:
                activity.turnOffDialog.dismiss();
                break;
        }
    }

}
