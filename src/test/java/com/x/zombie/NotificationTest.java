/*
 * Robolectric checks of the local notification flow through the bridge: scheduling as wake-up
 * alarms, firing them by sending their PendingIntents, tapping, push records and cancelling. It
 * also covers code 987, which acts as a timer and never becomes an alarm or a notification.
 */
package com.x.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void startGame() {
        ZombieActivity game = Robolectric.buildActivity(ZombieActivity.class).setup().get();
        alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // Sending the alarm's PendingIntent stands in for AlarmManager, and idling the looper lets
        // the receiver run.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void notificationsAreScheduledFiredAndTapped() throws Exception {
        long now = System.currentTimeMillis();
        // 2592000 seconds is 30 days, so the alarm is due 2592000000 ms from now.
        CppCallJava.pushNotification(7, 2592000, "Base attacked", "", "attack");
        CppCallJava.pushNotification(8, 60, "Troops ready", "", "troops");
        // getNextScheduledAlarm hands out the earliest alarm first, so the 60-second troops alarm
        // comes before attack.
        ShadowAlarmManager.ScheduledAlarm troops = alarms.getNextScheduledAlarm();
        ShadowAlarmManager.ScheduledAlarm attack = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, attack.type);
        // Allows 5 seconds for the time between reading now and scheduling.
        assertTrue(Math.abs(attack.triggerAtTime - now - 2592000000L) < 5000);

        // Fired out of time order, so the fire record ends as troops, the last one fired, not the
        // one due latest.
        fire(attack);
        fire(troops);
        assertEquals("troops", CppCallJava.getPushRecordData());
        assertEquals(2, notifications.size());
        // Found by body, since the two notifications may be listed in either order.
        Notification shown = notifications.getAllNotifications().stream()
                .filter(n -> n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().equals("Base attacked"))
                .findFirst().get();
        Notification later = notifications.getAllNotifications().stream().filter(n -> n != shown).findFirst().get();
        assertEquals("Zombie", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification fired second carries a number one higher.
        assertEquals(shown.number + 1, later.number);

        // Tapping sends the ACTION_CLICK PendingIntent, which records the click and starts the
        // activity in a new task.
        shown.contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals("attack", CppCallJava.getPushClickData());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZombieActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Clearing the push cache empties both records to "".
        CppCallJava.clearPushCache();
        assertEquals("", CppCallJava.getPushRecordData());
        assertEquals("", CppCallJava.getPushClickData());
    }

    @Test
    public void cancelRemovesOneCodeOrAll() throws Exception {
        CppCallJava.pushNotification(1, 60, "One", "", "one");
        CppCallJava.pushNotification(2, 120, "Two", "", "two");
        // peek leaves the code 1 alarm scheduled after firing it, so cancel has both an alarm and
        // a shown notification to remove.
        fire(alarms.peekNextScheduledAlarm());
        CppCallJava.cancel("1");
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(0, notifications.size());
        // "-1" cancels every remaining alarm rather than a code of -1.
        CppCallJava.cancel("-1");
        assertEquals(0, alarms.getScheduledAlarms().size());

        CppCallJava.pushNotification(3, 60, "Three", "", "three");
        fire(alarms.peekNextScheduledAlarm());
        // cancelAll removes both the alarm and the shown notification of code 3.
        CppCallJava.cancelAll();
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, notifications.size());
    }

    @Test
    public void disconnectTimerIsCancelledInsteadOfANotification() {
        CppCallJava.pushNotification(987, 0, "", "", "");
        CppCallJava.cancelNotification(987);
        // The first timer was cancelled, so a second 987 starts a timer again rather than notifying.
        CppCallJava.pushNotification(987, 0, "", "", "");
        CppCallJava.cancelNotification(987);
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, notifications.size());
    }
}
