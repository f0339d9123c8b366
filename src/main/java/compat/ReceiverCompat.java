package compat;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * The notification channels the push service posts on (Android 8.0 and later): one for alerts and
 * one for transaction results, both shown with sound and lights.
 */
@TargetApi(Build.VERSION_CODES.O)
public final class ReceiverCompat {
    public static final String ALERTS_CHANNEL = "alerts";
    public static final String TRANSACTIONS_CHANNEL = "transactions";

    private ReceiverCompat() {
    }

    public static NotificationChannel createAlertChannel() {
        return new NotificationChannel(ALERTS_CHANNEL, "Alerts", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createTrxChannel() {
        return new NotificationChannel(TRANSACTIONS_CHANNEL, "Transactions", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void configureChannel(NotificationChannel channel) {
        channel.enableLights(true);
        channel.enableVibration(true);
    }
}
