/*
 * Turns a LocalNotification into a wake-up alarm whose PendingIntent broadcasts to
 * LocalNotificationReceiver, which then shows it. Cancelling rebuilds that same PendingIntent from
 * the code and also clears the shown notification, whose id is the code's hashCode. The store
 * records notifications by code as JSON. cancelAll walks only that store, so alarms never passed
 * to persistNotification are left alone. One lazily made instance serves all callers, and from API
 * 26 the channel must exist before notifications show.
 */
package com.x.zombie;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Schedules local notifications with AlarmManager, cancels them, and keeps the scheduled ones in
 * a preferences file of its own, keyed by code.
 */
public class LocalNotificationManager {
    static final String CHANNEL_ID = "game";
    private static final String PREFS_NAME = "local_notifications";
    private static LocalNotificationManager instance;

    public static synchronized LocalNotificationManager getInstance() {
        if (instance == null) {
            instance = new LocalNotificationManager();
        }
        return instance;
    }

    /**
     * Notification channels exist only from API 26.
     */
    public static void setupNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(true);
            getNotificationManager(context).createNotificationChannel(channel);
        }
    }

    static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static SharedPreferences getStore(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A later notification with the same code replaces the alarm of the earlier one.
     */
    public void notify(Context context, LocalNotification notification) {
        long triggerAt = notification.fireDate.getTime();
        AlarmManager alarmManager = getAlarmManager(context);
        // The PendingIntent is keyed by action and code only. The JSON extra takes no part in that
        // match, and FLAG_UPDATE_CURRENT writes the new notification into it.
        PendingIntent operation = LocalNotificationReceiver.broadcast(context,
                LocalNotificationReceiver.ACTION_FIRE, notification.code, notification);
        if (notification.repeatInterval > 0) {
            // The interval is in seconds. Multiplying by 1000L keeps the product a long, since
            // 2592000 seconds is 2592000000 ms, past the int limit of 2147483647.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, notification.repeatInterval * 1000L, operation);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, operation);
        }
    }

    /**
     * Cancels the alarm of this code and removes its notification if it is shown.
     */
    public void cancel(Context context, String code) {
        // A null notification is enough to match, since extras take no part in PendingIntent
        // matching.
        getAlarmManager(context).cancel(LocalNotificationReceiver.broadcast(context,
                LocalNotificationReceiver.ACTION_FIRE, code, null));
        getNotificationManager(context).cancel(code.hashCode());
    }

    public void cancelAll(Context context) {
        for (String code : getStore(context).getAll().keySet()) {
            cancel(context, code);
        }
    }

    public void clearCurrentNotificationContent(Context context) {
        // Removes every notification this app is showing but leaves all alarms in place.
        getNotificationManager(context).cancelAll();
    }

    public void persistNotification(Context context, LocalNotification notification) {
        // commit writes synchronously and its boolean result is ignored. A second call with the
        // same code overwrites the entry.
        getStore(context).edit().putString(notification.code, notification.toJson()).commit();
    }

    public void unpersistNotification(Context context, String code) {
        getStore(context).edit().remove(code).commit();
    }

    public void unpersistAllNotifications(Context context) {
        getStore(context).edit().clear().commit();
    }
}
