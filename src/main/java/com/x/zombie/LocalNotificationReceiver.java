/*
 * Receives both broadcasts that LocalNotificationManager and show build: the alarm's fire, which
 * posts the notification, and the tap, which launches the activity named in the notification. Each
 * intent carries the notification as JSON, so everything is rebuilt from the intent alone. The
 * last fire and the last tap are kept under separate keys, each overwritten by the next.
 */
package com.x.zombie;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;

/**
 * Shows a local notification when its alarm fires, and opens the game when it is tapped; both
 * record the pushType in SLG_PUSH_RECORD. It works from the given Context, as the game may not
 * be running.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = LocalNotificationReceiver.class.getName();
    static final String ACTION_FIRE = "com.x.zombie.action.NOTIFICATION_FIRE";
    static final String ACTION_CLICK = "com.x.zombie.action.NOTIFICATION_CLICK";
    private static final String EXTRA_NOTIFICATION = "notification";

    /**
     * The code is the intent's data, so there is one PendingIntent per action and code.
     */
    static PendingIntent broadcast(Context context, String action, String code, LocalNotification notification) {
        Intent intent = new Intent(action, Uri.fromParts("notification", code, null), context, LocalNotificationReceiver.class);
        if (notification != null) {
            intent.putExtra(EXTRA_NOTIFICATION, notification.toJson());
        }
        // Request code 0 is shared by all of them, so only the intent's action and data tell two
        // PendingIntents apart.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LocalNotification notification;
        try {
            // Malformed JSON ends here after logging, with no record written and nothing shown.
            notification = LocalNotification.fromJson(intent.getStringExtra(EXTRA_NOTIFICATION));
        } catch (JSONException e) {
            Log.e(TAG, "notification can't be read", e);
            return;
        }
        SharedPreferences.Editor record = context.getSharedPreferences("SLG_PUSH_RECORD", Context.MODE_PRIVATE).edit();
        if (ACTION_CLICK.equals(intent.getAction())) {
            record.putString("slg_push_click_data", notification.pushType).commit();
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an activity.
            context.startActivity(new Intent().setClassName(context, notification.activityClassName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            record.putString("slg_push_record", notification.pushType).commit();
            show(context, notification);
        }
    }

    private void show(Context context, LocalNotification notification) {
        // From API 26 the builder takes the channel id that setupNotificationChannel creates.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, LocalNotificationManager.CHANNEL_ID)
                : new Notification.Builder(context);
        // getIdentifier returns 0 when no raw resource has that name, so an unknown soundKey falls
        // back to the default notification sound, just as a null one does.
        int sound = notification.soundKey == null ? 0
                : context.getResources().getIdentifier(notification.soundKey, "raw", context.getPackageName());
        // The tap comes back to this receiver as ACTION_CLICK. That different action keeps it
        // apart from the alarm's PendingIntent for the same code, and setAutoCancel removes the
        // notification once it is tapped.
        builder.setContentTitle(notification.title)
                .setContentText(notification.body)
                .setSmallIcon(notification.iconResourceId)
                .setNumber(notification.numberAnnotation)
                .setAutoCancel(true)
                .setSound(sound == 0 ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                        : Uri.parse("android.resource://" + context.getPackageName() + "/" + sound))
                .setContentIntent(broadcast(context, ACTION_CLICK, notification.code, notification));
        if (notification.vibrate) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        // Using the code's hashCode as the id means a repeat of one code replaces its shown
        // notification, and cancel can remove it by code.
        LocalNotificationManager.getNotificationManager(context).notify(notification.code.hashCode(), builder.build());
    }
}
