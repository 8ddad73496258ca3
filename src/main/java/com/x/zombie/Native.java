/*
 * Declares the native entry points that Java uses to pass purge, screen-cutout and picked-photo
 * events to the game's C++.
 */
package com.x.zombie;

/**
 * Calls into the game's C++, which the engine loads.
 */
public class Native {
    public static native void nativePurgeCachedData();
    public static native void nativeSetScreenCutout(int safeInsetTop);
    public static native void nativeOnPhotoPicked(int uid, int idx, String path);
}
