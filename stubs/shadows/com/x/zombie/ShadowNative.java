/*
 * Only logs each native call, so no game code runs.
 */
package com.x.zombie;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's C++ behind Native (the engine's side, not rebuilt): a Robolectric
 * shadow that only logs each call and its arguments under the tag "Native".
 */
@Implements(Native.class)
public class ShadowNative {
    @Implementation
    protected static void nativePurgeCachedData() {
        Log.d("Native", "nativePurgeCachedData");
    }

    @Implementation
    protected static void nativeSetScreenCutout(int safeInsetTop) {
        Log.d("Native", "nativeSetScreenCutout " + safeInsetTop);
    }

    @Implementation
    protected static void nativeOnPhotoPicked(int uid, int idx, String path) {
        Log.d("Native", "nativeOnPhotoPicked " + uid + " " + idx + " " + path);
    }
}
