/*
 * The main looper is idled after each step, so posted work completes before the next line runs.
 * Waits use the real clock, so an alarm fires only once System.currentTimeMillis passes its
 * trigger time. Storage figures are copied from the host machine so that space checks answer
 * realistically.
 */
package com.x.zombie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/**
 * The start example, outside the default test run: starts the app from its launcher intent as
 * Android would, then plays the engine with the calls file named by -Dcalls, one call a line:
 * `CppCallJava.method|arg|arg` prints `method -> result`; `wait|N` sleeps N seconds, then fires
 * the alarms that have fallen due.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(ZombieSplashActivity.class, launch).setup().get();
        // Advancing the looper 100 ms at a time lets timed splash work run until the splash
        // finishes.
        while (!splash.isFinishing()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The next activity's class comes from the started intent, so the example follows whatever
        // activity the splash started.
        Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        ShadowLooper.idleMainLooper();
        // The device's storage is this machine's: register the files folder's real figures.
        File files = app.getFilesDir();
        // Sizes become counts of 4096-byte blocks. For example, 64 GiB of free space is 16777216
        // blocks, well within int.
        ShadowStatFs.registerStats(files, (int) (files.getTotalSpace() / 4096), (int) (files.getFreeSpace() / 4096),
                (int) (files.getUsableSpace() / 4096));
        if (System.getProperty("calls") == null) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // The -1 limit keeps trailing empty fields, so "CppCallJava.x|" still passes one empty
            // argument.
            String[] parts = line.split("\\|", -1);
            if (parts[0].equals("wait")) {
                Thread.sleep(Integer.parseInt(parts[1]) * 1000L);
                ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
                // Only alarms whose trigger time has passed fire. Later ones stay scheduled for a
                // following wait.
                for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                    if (alarm.triggerAtTime <= System.currentTimeMillis()) {
                        alarms.fireAlarm(alarm);
                    }
                }
            } else if (!line.isBlank()) {
                call(parts);
            }
            // Idled after every line, so broadcasts and posts from that call finish before the
            // next line.
            ShadowLooper.idleMainLooper();
        }
    }

    private static void call(String[] parts) throws Exception {
        String[] target = parts[0].split("\\.");
        for (Method method : Class.forName("com.x.zombie." + target[0]).getMethods()) {
            // The first public method with the matching name and argument count wins. Overloads
            // that differ only in types are not told apart.
            if (method.getName().equals(target[1]) && method.getParameterCount() == parts.length - 1) {
                Object[] args = new Object[parts.length - 1];
                for (int i = 0; i < args.length; i++) {
                    // int parameters are parsed from the text and every other parameter gets the
                    // string as is, so only int and String parameters can be called.
                    args[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.valueOf(parts[i + 1]) : parts[i + 1];
                }
                // invoke with null works only for static targets. A void method prints null.
                System.out.println(target[1] + " -> " + method.invoke(null, args));
                return;
            }
        }
        System.out.println(parts[0] + ": no such call");
    }
}
