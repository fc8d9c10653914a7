// Stand-in for the maker's private library com.example.daliynotification (not served by any
// registry): schedules a repeating reminder with AlarmManager; NotificationReceiver posts it.
package com.example.daliynotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

public final class NotificationJob {
    static final String EXTRA_TITLE = "title", EXTRA_MESSAGE = "message", EXTRA_ICON = "icon",
            EXTRA_BIG_TEXT = "big_text", EXTRA_ACTIVITY = "activity";

    private NotificationJob() {
    }

    static int immutable(int flags) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }

    public static final class Builder {
        private final Context context;
        private int intervalInDay = 1, hour, minute, icon;
        private boolean showBigText, includeToday;
        private String title, message;
        private Class<?> startActivity;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setIntervalInDay(int days) {
            intervalInDay = days;
            return this;
        }

        public Builder setHour(int hour) {
            this.hour = hour;
            return this;
        }

        public Builder setMinute(int minute) {
            this.minute = minute;
            return this;
        }

        public Builder setShowBigText(boolean showBigText) {
            this.showBigText = showBigText;
            return this;
        }

        /** true: the first reminder may come today, if the hour has not passed yet. */
        public Builder setIncludeToday(boolean includeToday) {
            this.includeToday = includeToday;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setStartActivity(Class<?> activity) {
            startActivity = activity;
            return this;
        }

        /** Schedules the alarm; scheduling again replaces the earlier one. */
        public void build() {
            Calendar first = Calendar.getInstance();
            first.set(Calendar.HOUR_OF_DAY, hour);
            first.set(Calendar.MINUTE, minute);
            first.set(Calendar.SECOND, 0);
            first.set(Calendar.MILLISECOND, 0);
            if (!includeToday || first.getTimeInMillis() <= System.currentTimeMillis()) {
                first.add(Calendar.DAY_OF_YEAR, 1);
            }
            Intent intent = new Intent(context, NotificationReceiver.class)
                    .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_ICON, icon)
                    .putExtra(EXTRA_BIG_TEXT, showBigText).putExtra(EXTRA_ACTIVITY, startActivity.getName());
            PendingIntent alarm = PendingIntent.getBroadcast(context, 0, intent,
                    immutable(PendingIntent.FLAG_UPDATE_CURRENT));
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, first.getTimeInMillis(),
                    intervalInDay * AlarmManager.INTERVAL_DAY, alarm);
        }
    }
}
