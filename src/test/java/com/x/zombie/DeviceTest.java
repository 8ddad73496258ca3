/*
 * Robolectric checks of the device facts as the bridge returns them, each against a shadow the
 * test arranges. The game activity is started first so that Device has its activity.
 */
package com.x.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private ZombieActivity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(ZombieActivity.class).setup().get();
    }

    @Test
    public void versionsAndAStableDeviceId() {
        assertEquals("30140", CppCallJava.getAppVersionCode());
        assertEquals("3.1.40", CppCallJava.getAppVersionName());
        String id = CppCallJava.getDeviceId();
        // fromString throws unless the id is in UUID form, which fails the test.
        UUID.fromString(id);
        // A second call must read the stored id back instead of making a new one.
        assertEquals(id, CppCallJava.getDeviceId());
    }

    private static NetworkInfo connected(int type) {
        // Builds a connected network of the given type for the shadow to report as the active one.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void networkTypeOnWifiMobileAndNone() {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(connected(ConnectivityManager.TYPE_WIFI));
        assertEquals(1, CppCallJava.getNetWorkType());
        assertFalse(CppCallJava.isMeteredNetworkConnected());
        network.setActiveNetworkInfo(connected(ConnectivityManager.TYPE_MOBILE));
        assertEquals(2, CppCallJava.getNetWorkType());
        // Expects mobile data to count as metered, and Wi-Fi, checked above, not to.
        assertTrue(CppCallJava.isMeteredNetworkConnected());
        // No active network gives 0 and also fails the availability check.
        network.setActiveNetworkInfo(null);
        assertEquals(0, CppCallJava.getNetWorkType());
        assertFalse(CppCallJava.isDeviceNetworkAvailable());
    }

    @Test
    public void spaceIsCheckedAgainstTheFilesFolder() {
        // One available block of 4096 bytes, so exactly 4096 bytes fit and one more does not.
        ShadowStatFs.registerStats(game.getFilesDir(), 100, 10, 1);
        assertTrue(CppCallJava.hasEnoughSpace(4096));
        assertFalse(CppCallJava.hasEnoughSpace(4097));
    }

    @Test
    public void preferencesKeepWhatTheGameSets() {
        CppCallJava.setSharedPref("level", "12");
        assertEquals("12", CppCallJava.getSharedPref("level"));
        // A key never set comes back as an empty string, not null.
        assertEquals("", CppCallJava.getSharedPref("never-set"));
    }

    @Test
    public void accountsAreJoined() {
        assertEquals("", CppCallJava.getDeviceAccountInfo());
        shadowOf(AccountManager.get(game)).addAccount(new Account("ann@example.com", "com.example"));
        shadowOf(AccountManager.get(game)).addAccount(new Account("bob@example.com", "com.example"));
        // Names join in the order the accounts were added, with ';' between them.
        assertEquals("ann@example.com;bob@example.com", CppCallJava.getDeviceAccountInfo());
    }
}
