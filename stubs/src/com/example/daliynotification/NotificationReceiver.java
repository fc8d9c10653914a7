// Stand-in for the maker's private library com.example.daliynotification: receives the alarm
// that NotificationJob schedules and posts the reminder, which opens the given activity.
package com.example.daliynotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationReceiver extends BroadcastReceiver {
    static final String CHANNEL = "daily_notification";
    static final int ID = 1001;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Reminders",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent().setComponent(new ComponentName(context,
                intent.getStringExtra(NotificationJob.EXTRA_ACTIVITY))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String message = intent.getStringExtra(NotificationJob.EXTRA_MESSAGE);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(intent.getIntExtra(NotificationJob.EXTRA_ICON, 0))
                .setContentTitle(intent.getStringExtra(NotificationJob.EXTRA_TITLE))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open,
                        NotificationJob.immutable(PendingIntent.FLAG_UPDATE_CURRENT)));
        if (intent.getBooleanExtra(NotificationJob.EXTRA_BIG_TEXT, false)) {
            notification.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        manager.notify(ID, notification.build());
    }
}
