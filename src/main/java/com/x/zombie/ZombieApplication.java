/*
 * Answers system memory pressure by asking native code to purge cached data. Both callbacks do
 * this only once GameContext reports the native library ready, which ZombieActivity sets after its
 * super.onCreate. A NoClassDefFoundError is caught and logged, so a class that is not yet loadable
 * never crashes the callback.
 */
package com.x.zombie;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;
import android.util.Log;

public class ZombieApplication extends Application {
    private static final String TAG = ZombieApplication.class.getName();

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(TAG, "onLowMemory");
        try {
            if (GameContext.isNativeLibraryReady()) {
                Native.nativePurgeCachedData();
            } else {
                Log.d(TAG, "native library is not ready, onLowMemory ignored");
            }
        } catch (NoClassDefFoundError e) {
            Log.d(TAG, "Multidex is not ready, onLowMemory ignored");
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onTrimMemory(int level) {
        // The purge runs for every trim level; level is passed only to super.
        super.onTrimMemory(level);
        Log.d(TAG, "onTrimMemory");
        try {
            if (GameContext.isNativeLibraryReady()) {
                Native.nativePurgeCachedData();
            } else {
                Log.d(TAG, "native library is not ready, onTrimMemory ignored");
            }
        } catch (NoClassDefFoundError e) {
            Log.d(TAG, "Multidex is not ready, onLowMemory ignored");
        }
    }
}
