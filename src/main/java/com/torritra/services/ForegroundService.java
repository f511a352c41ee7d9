/*
 * Runs as a foreground service whose only job is to keep an ongoing, low-importance notification
 * up. Each start command recreates the channel on Android 8 and later, builds the notification
 * from the intent's "inputExtra" text, and promotes the service with it. The service can't be
 * bound, so it is driven only through start commands.
 */
package com.torritra.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.torritra.edufair.R;

/**
 * Keeps a video call running while the app is in the background, with an ongoing notification
 * that says so ("inputExtra").
 */
public class ForegroundService extends Service {
    private static final String CHANNEL_ID = "ongoing_call";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Channels exist only from API 26. Creating a channel that already exists with the same
        // values changes nothing, so repeating this on every start is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.ongoing_call), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // A null intent gives empty text; a missing extra gives a null, which leaves the text
        // unset.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(intent == null ? "" : intent.getStringExtra("inputExtra"))
                .setSmallIcon(R.drawable.call_notification)
                .setOngoing(true)
                .build();
        // Using the same id on every start replaces the one notification rather than adding
        // another.
        startForeground(1, notification);
        // If the system kills the process, the service is not restarted on its own.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
