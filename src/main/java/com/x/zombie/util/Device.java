/*
 * Static helpers the bridge calls for device and app facts. Most read state through the game
 * activity in GameContext, so that activity must be set first, while the network checks use the
 * Context they are given. Preferences live in two private files: one holds only the generated
 * device id, the other holds the game's string keys. detectScreenCutout reports back through
 * Native instead of returning a value.
 */
package com.x.zombie.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StatFs;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.x.zombie.BuildConfig;
import com.x.zombie.GameContext;
import com.x.zombie.Native;

import java.util.Locale;
import java.util.UUID;

/**
 * Device, app, network and storage facts for the game; without a Context argument it uses the
 * game activity.
 */
public class Device {
    private static final String DEVICE_PREFS = "device";
    private static final String GAME_PREFS = "game_prefs";

    private static SharedPreferences getPreferences(String name) {
        return GameContext.getGameActivity().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getAppVersionCode() {
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    public static String getAppVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * A random id made on the first call and kept, so it stays the same for this install.
     */
    public static synchronized String getDeviceId() {
        // synchronized so that two first calls can't each make and store a different id.
        SharedPreferences sp = getPreferences(DEVICE_PREFS);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).commit();
        }
        return id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Manufacturer, model and release joined by '|'.
     */
    public static String getHandSetInfo() {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Names of the accounts that the app can see, joined by ';'.
     */
    public static String getDeviceAccountInfo() {
        StringBuilder s = new StringBuilder();
        // From API 26 only the accounts visible to this app are returned. With none, the result is
        // an empty string.
        for (Account account : AccountManager.get(GameContext.getGameActivity()).getAccounts()) {
            // A separator goes before every name but the first, so two accounts give "a;b" with no
            // trailing ';'.
            if (s.length() > 0) {
                s.append(";");
            }
            s.append(account.name);
        }
        return s.toString();
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 0 with no connected network, 1 on Wi-Fi, 2 on mobile data, 3 on another kind.
     */
    public static int getNetWorkType(Context context) {
        NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
        // A network that exists but is not connected, such as one still connecting, counts as
        // none.
        if (info == null || !info.isConnected()) {
            return 0;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        // Any other transport type, such as ethernet, gives 3.
        return 3;
    }

    public static boolean isDeviceNetworkAvailable(Context context) {
        NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isMeteredNetworkConnected(Context context) {
        // Metered is only checked once a network is connected, so having no network reports false
        // rather than the manager's answer.
        return isDeviceNetworkAvailable(context) && getConnectivityManager(context).isActiveNetworkMetered();
    }

    /**
     * size is in bytes, checked against what the app's files folder has available.
     */
    public static boolean hasEnoughSpace(int size) {
        StatFs stat = new StatFs(GameContext.getGameActivity().getFilesDir().getPath());
        // The int size is widened to long for the compare. With one available 4096-byte block,
        // 4096 passes and 4097 fails.
        return stat.getAvailableBytes() >= size;
    }

    /**
     * "" for a key never set.
     */
    public static String getPref(String key) {
        // Values are strings only, so the game stores numbers as text, for example "12".
        return getPreferences(GAME_PREFS).getString(key, "");
    }

    public static void setPref(String key, String value) {
        getPreferences(GAME_PREFS).edit().putString(key, value).commit();
    }

    /**
     * From API 28, once the decor view is attached, hands the safe top inset in pixels (0 with
     * no cutout) to the engine.
     */
    public static void detectScreenCutout() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        final View decorView = GameContext.getGameActivity().getWindow().getDecorView();
        // Posting defers the read until the decor view has been laid out, when getRootWindowInsets
        // is no longer null. The null check still covers a view that is detached.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets insets = decorView.getRootWindowInsets();
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                Native.nativeSetScreenCutout(cutout == null ? 0 : cutout.getSafeInsetTop());
            }
        });
    }
}
