package com.velrotro.android;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

/**
 * Receives the geofence transitions that the deals screen registers (app.task.ApiTask, one 400 m
 * geofence per deal, entered or dwelt in). When the user enters or stays in a deal's area it
 * posts a notification that opens the deals screen.
 */
public class LocationAlertIntentService extends IntentService {

    public LocationAlertIntentService() {
        super("LocationAlertIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event == null || event.hasError()) {
            return;
        }
        int transition = event.getGeofenceTransition();
        if (transition != Geofence.GEOFENCE_TRANSITION_ENTER && transition != Geofence.GEOFENCE_TRANSITION_DWELL) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("DEALS_CHANNEL", "Deals", NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, DealsActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "DEALS_CHANNEL")
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentTitle("Deals")
                .setContentText("There are deals near you.")
                .setContentIntent(open)
                .setAutoCancel(true);
        manager.notify(2424, builder.build());
    }
}
