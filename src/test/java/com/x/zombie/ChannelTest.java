/*
 * Robolectric checks that the bridge reaches the demo channel and that platform login forces
 * portrait.
 */
package com.x.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    @Test
    public void bridgeReachesTheDemoChannel() {
        Robolectric.buildActivity(ZombieActivity.class).setup();
        assertEquals(IPublishChannel.PUBLISH_DEMO, CppCallJava.getPublishChannel());
        assertFalse(CppCallJavaExt.hasLoggedIn());
        // The bridge takes the price as text. The channel gets it as a float, and %.2f prints it
        // as 4.99.
        CppCallJavaExt.afterFinishPayment("42", "gems", "order-1", "4.99");
        // The main looper is run before the log is checked, so a call the bridge posts to it has
        // reached the channel.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowLog.getLogsForTag(DemoPublishChannel.class.getCanonicalName()).stream().anyMatch(log ->
                log.msg.equals("afterFinishPayment: uid=42, productId=gems, gameOrderId=order-1, price=4.99")));
    }

    @Test
    public void loginForcesPortraitFromLandscape() {
        // The landscape qualifier plus an unspecified orientation request make sure that portrait
        // can only come from doPlatformLogin.
        RuntimeEnvironment.setQualifiers("+land");
        ZombieActivity game = Robolectric.buildActivity(ZombieActivity.class).setup().get();
        game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        CppCallJava.doPlatformLogin();
        ShadowLooper.idleMainLooper();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
    }
}
