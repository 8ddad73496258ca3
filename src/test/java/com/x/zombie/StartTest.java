/*
 * Checks start-up and memory callbacks under Robolectric. The first test follows the launcher
 * intent to the splash and steps the looper until the splash finishes. It then builds
 * ZombieActivity from the intent the splash started and checks registration, the screen-on flag,
 * the portrait request and a single cutout call. The second test checks that cache purges are
 * gated by GameContext's native-ready flag, which setting up ZombieActivity turns on.
 */
package com.x.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Counts exact-match messages under "Native". Logs pile up within a test, so the counts are
     * cumulative.
     */
    private static long nativeCalls(String call) {
        return ShadowLog.getLogsForTag("Native").stream().filter(log -> log.msg.equals(call)).count();
    }

    @Test
    public void launcherShowsSplashThenRegistersGameInPortrait() {
        // Starting in landscape means the portrait assertion can only pass if the activity itself
        // requests portrait.
        RuntimeEnvironment.setQualifiers("+land");
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ZombieSplashActivity splash = Robolectric.buildActivity(ZombieSplashActivity.class, launch).setup().get();
        // Allows at most 30 steps of 100 ms, that is 3 seconds of looper time, and stops as soon
        // as the splash finishes.
        for (int i = 0; i < 30 && !splash.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ZombieActivity.class.getName(), next.getComponent().getClassName());

        ZombieActivity game = Robolectric.buildActivity(ZombieActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertSame(game, GameContext.getGameActivity());
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        assertEquals(1, nativeCalls("nativeSetScreenCutout 0"));
    }

    @Test
    public void memoryIsPurgedOnlyOnceTheNativeLibraryIsReady() {
        ZombieApplication app = (ZombieApplication) RuntimeEnvironment.getApplication();
        // Resets the flag first, so the purge calls before any activity setup must be ignored
        // whatever the earlier state was.
        GameContext.setNativeLibraryReady(false);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        app.onLowMemory();
        assertEquals(0, nativeCalls("nativePurgeCachedData"));

        // Setting up the activity is expected to mark the native library as ready.
        Robolectric.buildActivity(ZombieActivity.class).setup();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(1, nativeCalls("nativePurgeCachedData"));
        // Each callback purges on its own, so the count goes from 1 to 2.
        app.onLowMemory();
        assertEquals(2, nativeCalls("nativePurgeCachedData"));
    }
}
