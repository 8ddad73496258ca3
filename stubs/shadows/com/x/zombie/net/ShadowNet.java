/*
 * Only logs; no connection is touched.
 */
package com.x.zombie.net;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's C++ connection behind Net (not rebuilt): a Robolectric shadow that only
 * logs each call under the tag "Net".
 */
@Implements(Net.class)
public class ShadowNet {
    @Implementation
    protected static void logout() {
        Log.d("Net", "logout");
    }

    @Implementation
    protected static void disconnect() {
        Log.d("Net", "disconnect");
    }
}
