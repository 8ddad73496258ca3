/*
 * Static entry points for native code: each public method either answers a query from device,
 * build, preference or publisher state, or forwards an action to the IPublishChannel taken from
 * GameContext. Actions that touch UI or the publisher are mostly posted to the game activity's UI
 * thread, so they return before the work runs and give the caller no result. Local notifications
 * flow through sendNotify and cancel, which both act on the LocalNotificationManager singleton and
 * its persisted copy. Type 987 is special: pushNotification and cancelNotification use it to start
 * and stop a one-minute timer that logs out and disconnects the network. Methods that use
 * GameContext need it to already hold the game activity.
 */
package com.x.zombie;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import com.x.zombie.net.Net;
import com.x.zombie.util.Device;
import com.x.zombie.util.PhotoPicker;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Provide a set of methods which is callable from cpp code.
 */
public class CppCallJava {
    private static final String TAG = CppCallJava.class.getCanonicalName();
    /**
     * Incremented on every sendNotify call and used as the notification's numberAnnotation; no
     * method here resets it, not even cancelAll.
     */
    private static int notifyCount = 0;
    private static LocalNotificationManager manager;
    /**
     * Single scheduler thread that runs the 987 disconnect task, created when the class loads.
     */
    private static ScheduledExecutorService disconnectService = Executors.newSingleThreadScheduledExecutor();
    /**
     * Latest scheduled disconnect task, or null before the first 987 push; pushNotification reads
     * it to avoid stacking timers and cancelNotification cancels it.
     */
    private static ScheduledFuture<?> disconnectFuture;

    /**
     * Joins bytes as upper-case hex pairs with colons; Integer.toHexString sign-extends negative
     * bytes, so -1 gives "ffffffff" and only the last two chars are kept, while one-digit values
     * get a leading zero, e.g. {10, -1} becomes "0A:FF".
     */
    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

    /**
     * identify "-1" means all notifications; any other value is taken as one notification's
     * identifier, the same string sendNotify stores as code.
     */
    public static void cancel(String identify) {
        Log.d(TAG, "cancel, identify=" + identify);
        // The notification exist in 2 place, need both delete here
        if ("-1".equals(identify)) {
            getManager().cancelAll(GameContext.getGameActivity());
            getManager().unpersistAllNotifications(GameContext.getGameActivity());
        } else {
            getManager().cancel(GameContext.getGameActivity(), identify);
            getManager().unpersistNotification(GameContext.getGameActivity(), identify);
        }
    }
    /**
     * Goes one step further than cancel("-1") by also clearing the manager's current notification
     * content.
     */
    public static void cancelAll() {
        Log.d(TAG, "cancelAll: start cancel all");
        getManager().cancelAll(GameContext.getGameActivity());
        getManager().unpersistAllNotifications(GameContext.getGameActivity());
        getManager().clearCurrentNotificationContent(GameContext.getGameActivity());
        Log.d(TAG, "cancelAll: end cancel all");
    }
    public static void cancelNotification(int type) {
        // 987 is the disconnect timer; stop it instead of cancelling a notification
        if (type == 987) {
            // If no timer was ever scheduled the early return is skipped and 987 falls through to
            // an ordinary cancel of identifier "987"; cancel(false) stops a pending run but does
            // not interrupt one already executing.
            if (disconnectFuture != null) {
                disconnectFuture.cancel(false);
                return;
            }
        }
        cancel(Integer.toString(type));
    }

    /**
     * Removes every key in SLG_PUSH_RECORD, so getPushClickData and getPushRecordData return ""
     * afterwards; commit writes synchronously on the calling thread.
     */
    public static void clearPushCache() {
        Log.d(TAG, "clearPushCache");
        SharedPreferences sp = GameContext.getGameActivity().getSharedPreferences("SLG_PUSH_RECORD", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * The clipboard is set inside a UI-thread task; "Label" is only the clip's description, not
     * part of the pasted text.
     */
    public static void copyTextToPasteBoard(final String text) {
        GameContext.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipData clipData = ClipData.newPlainText("Label", text);
                ClipboardManager clipboardManager = (ClipboardManager) GameContext.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(clipData);
            }
        });
    }

    /**
     * Returns at once; the publisher call happens later on the UI thread, the same pattern as the
     * other doPlatform methods.
     */
    public static void doPlatformAccountBinding() {
        GameContext.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameContext.getGamePublisher().doPlatformAccountBinding();
            }
        });
    }

    public static void doPlatformChangeAccount() {
        GameContext.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameContext.getGamePublisher().doPlatformChangeAccount();
            }
        });
    }

    public static void doPlatformLoading() {
        GameContext.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameContext.getGamePublisher().doPlatformLoading();
            }
        });
    }

    public static void doPlatformLogin() {
        GameContext.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameContext.getGamePublisher().doPlatformLogin();
                // Portrait orientation is forced right after handing login to the publisher, in
                // the same UI-thread task.
                GameContext.getGameActivity().forcePortrait();
            }
        });
    }

    public static void doPlatformQuit() {
        GameContext.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameContext.getGamePublisher().doPlatformQuit();
            }
        });
    }

    public static void finishGame() {
        GameContext.getGameActivity().finish();
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(
                GameContext.getGameActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getAppVersionCode() {
        return Device.getAppVersionCode();
    }

    public static String getAppVersionName() {
        return Device.getAppVersionName();
    }

    public static String getApplicationId() {
        return GameContext.getGameActivity().getApplication().getPackageName();
    }

    /**
     * SHA1-hashes each signing certificate and strips the colons, giving 40 upper-case hex
     * characters; with several signatures the last one's hash is returned, and a lookup or digest
     * failure leaves "".
     */
    public static String getApplicationSignature() {
        String retsign = "";
        try {
            PackageInfo info = GameContext.getGameActivity().getPackageManager().getPackageInfo(getApplicationId(), PackageManager.GET_SIGNATURES) ;
            for (Signature signature : info.signatures) {
                MessageDigest digest = MessageDigest.getInstance("SHA1") ;
                byte[] sign = digest.digest(signature.toByteArray());
                String sha1 = byte2HexFormatted(sign) ;
                if (sha1 != null) {
                    retsign = sha1.replaceAll(":",  "");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        return retsign;
    }

    /**
     * Joins supported ABIs with ";" in the order Build lists them, e.g. three ABIs give "a;b;c";
     * before Lollipop it reports CPU_ABI and CPU_ABI2 instead.
     */
    public static String getCPUABIs() {
        StringBuilder s = new StringBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
                s.append(Build.SUPPORTED_ABIS[i]);
                if (i < Build.SUPPORTED_ABIS.length - 1) {
                    s.append(";");
                }
            }
        } else {
            s.append(Build.CPU_ABI);
            s.append(";").append(Build.CPU_ABI2);
        }
        return s.toString();
    }

    public static String getChannel() {
        return "Android";
    }

    public static String getDeviceAccountInfo() {
        return Device.getDeviceAccountInfo();
    }

    public static String getDeviceId() {
        return Device.getDeviceId();
    }

    public static String getDeviceModel() {
        return Device.getDeviceModel();
    }

    public static String getHandSetInfo() {
        return Device.getHandSetInfo();
    }

    public static String getLanguage() {
        return Device.getLanguage();
    }

    /**
     * Country code of the default locale, e.g. "US"; Locale returns "" when no country is set.
     */
    public static String getLocalCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLoginAttachment() {
        return GameContext.getGamePublisher().getLoginAttachment();
    }

    public static String getLoginedInfo_Platform(int type) {
        return "";
    }

    private static LocalNotificationManager getManager() {
        return LocalNotificationManager.getInstance();
    }

    public static int getNetWorkType() {
        return Device.getNetWorkType(GameContext.getGameActivity());
    }

    public static String getNotifyToken() {
        return GameContext.getNotifyToken();
    }

    /**
     * Formats SDK level and release name joined by "@", e.g. API 30 on Android 11 gives "30@11".
     */
    public static String getOSVersion() {
        return Build.VERSION.SDK_INT + "@" + Build.VERSION.RELEASE;
    }

    public static String getPaymentCurrency() {
        return GameContext.getGamePublisher().getPaymentCurrency();
    }

    public static String getProcessBit() {
        // Process.is64Bit exists only from API 23, so older systems get "unknown".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Process.is64Bit()) {
                return "64bit";
            } else {
                return "32bit";
            }
        } else {
            return "unknown";
        }
    }

    public static String getPublishChannel() {
        return GameContext.getGamePublisher().getPublishChannel();
    }

    public static String getPublishChannelSDKInfo() {
        return GameContext.getGamePublisher().getPublishChannelSDKInfo();
    }

    public static String getPushClickData() {
        SharedPreferences sp = GameContext.getGameActivity().getSharedPreferences("SLG_PUSH_RECORD", Context.MODE_PRIVATE);
        // A missing key yields "" rather than null; the same holds for getPushRecordData.
        return sp.getString("slg_push_click_data", "");
    }

    public static String getPushRecordData() {
        SharedPreferences sp = GameContext.getGameActivity().getSharedPreferences("SLG_PUSH_RECORD", Context.MODE_PRIVATE);
        return sp.getString("slg_push_record", "");
    }

    public static String getSharedPref(String key) {
        return Device.getPref(key);
    }

    /**
     * appId is parsed as a full URI and opened with ACTION_VIEW; any failure, such as no activity
     * able to handle the URI, is logged and swallowed.
     */
    public static void gotoMarket(String appId) {
        try {
            Uri uri = Uri.parse(appId);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            GameContext.getGameActivity().startActivity(it);
        } catch (Exception e) {
            Log.e(TAG, "redirect to market failed", e);
        }
    }

    public static boolean hasEnoughSpace(int size) {
        return Device.hasEnoughSpace(size);
    }

    public static void hidePlatformFloatingFrame() {
        GameContext.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameContext.getGamePublisher().hidePlatformFloatingFrame();
            }
        });
    }

    public static boolean isAvailable_Platform(int type) {
        return false;
    }

    public static boolean isConnected_Platform(int type) {
        return false;
    }

    public static boolean isCustomerServiceEnabled() {
        return GameContext.getGamePublisher().isCustomerServiceEnabled();
    }

    public static boolean isDeviceNetworkAvailable() {
        return Device.isDeviceNetworkAvailable(GameContext.getGameActivity());
    }

    public static boolean isForumEnabled() {
        return GameContext.getGamePublisher().isForumEnabled();
    }

    public static boolean isMeteredNetworkConnected() {
        return Device.isMeteredNetworkConnected(GameContext.getGameActivity());
    }

    public static boolean isPlatformGuest() {
        return GameContext.getGamePublisher().isPlatformGuest();
    }

    public static void login_Platform(int type) {

    }

    public static void logout_Platform(int type) {

    }

    public static boolean needPlatformLogin() {
        return GameContext.getGamePublisher().needPlatformLogin();
    }

    public static boolean needPlatformQuit() {
        return GameContext.getGamePublisher().needPlatformQuit();
    }

    /**
     * Runs in a UI-thread task; the picker gets uid and idx and handles the permission request
     * before showing.
     */
    public static void onUploadPhoto(final int uid, final int mode, final int idx) {
        GameContext.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PhotoPicker.getInstance().showPicturePickerWithPermissionRequest(uid, idx);
            }
        });
    }

    public static void openCustomerService() {
        GameContext.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameContext.getGamePublisher().openCustomerService();
            }
        });
    }

    public static void openForum() {
        GameContext.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameContext.getGamePublisher().openForum();
            }
        });
    }

    public static void pay(final String appUserId, final String productId, final String title, final String externalId, final String price) {
        GameContext.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // price arrives as text and is parsed inside the UI task, so "4.99" becomes 4.99f,
                // while unparsable text throws NumberFormatException on the UI thread.
                float priceValue = Float.parseFloat(price);
                GameContext.getGamePublisher().pay(appUserId, productId, title, externalId, priceValue);
            }
        });
    }

    public static void printThreadPriority() {
        Thread thread = Thread.currentThread();
        // Logs the Java thread priority (1 to 10), which is a different scale from the nice value
        // used by setThreadPriority.
        Log.d(TAG, "thread{" + thread.getName() + "@" + thread.getId() + "} priority=" + thread.getPriority());
    }

    public static void pushNotification(int type, int time, String msg, String soundKey, String category) {
        Log.d(TAG, String.format("pushNotification, type=%d, time=%d, text=%s, soundKey=%s, pushType=%s", type, time, msg, soundKey, category));
        // 987 starts a timer that drops the connection after 60 seconds
        if (type == 987) {
            // A new timer starts only when none exists or the last one was cancelled or already
            // ran; if one is still pending, the early return is skipped and 987 is sent as an
            // ordinary notification.
            if (disconnectFuture == null || disconnectFuture.isCancelled() || disconnectFuture.isDone()) {
                disconnectFuture = disconnectService.schedule(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("pushNotification:Timer", "Net disconnect");
                        // Runs on the scheduler thread, logging out before disconnecting.
                        Net.logout();
                        Net.disconnect();
                    }
                }, 60, TimeUnit.SECONDS);
                return;
            }
        }
        // msg is passed as both the title and body argument.
        sendNotify(msg, msg, time, Integer.toString(type), soundKey, category);
    }
    /**
     * Builds a one-shot local notification due time seconds from now, shows it through the manager
     * and persists it, so cancel can later remove it from both places under the same code.
     */
    public static void sendNotify(String title, String message, int time, String code, String soundKey, String pushType) {
        Log.d(TAG, String.format("sendNotify, title=%s, body=%s, seconds=%d, identify=%s, soundKey=%s, pushType=%s", title, message, time, code, soundKey, pushType));
        notifyCount++;
        LocalNotification notification = new LocalNotification(GameContext.getGameActivity().getClass().getName());
        notification.code = code;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Example: time 3600 puts fireDate one hour after now; 0 makes it due at once and a
        // negative value puts it in the past.
        calendar.add(Calendar.SECOND, time);
        notification.fireDate = calendar.getTime();
        notification.repeatInterval = 0;
        notification.body = message;
        notification.pushType = pushType;
        // The title argument is not used here; every notification takes the app_name string
        // resource as its title.
        notification.title = GameContext.getGameActivity().getString(R.string.app_name);
        // Badge number follows the running count, so the third sendNotify call since the class
        // loaded shows 3.
        notification.numberAnnotation = notifyCount;
        notification.iconResourceId = R.mipmap.ic_launcher;
        notification.soundKey = soundKey;
        notification.vibrate = true;
        notification.actionData = new byte[0];
        getManager().notify(GameContext.getGameActivity(), notification);
        getManager().persistNotification(GameContext.getGameActivity(), notification);
    }
    public static void setSharedPref(String key, String value) {
        Device.setPref(key, value);
    }

    public static void setThreadPriority(int priority) {
        // Sets the Linux nice value of the calling thread; both logged numbers are Java priorities
        // read after this call.
        Process.setThreadPriority(priority);
        Thread thread = Thread.currentThread();
        int oldThreadPriority = thread.getPriority();
        int newThreadPriority = thread.getPriority();
        Log.d(TAG, "change thread{" + thread.getName() + "@" + thread.getId() + "} priority from " + oldThreadPriority + " to " + newThreadPriority);
    }

    public static void showPlatformFloatingFrame() {
        GameContext.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameContext.getGamePublisher().showPlatformFloatingFrame();
            }
        });
    }

    public static void showPlatformMessage(final String content) {
        GameContext.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread, while showToast below calls the activity on whatever
                // thread native code used.
                GameContext.getGameActivity().showToast(content);
            }
        });
    }

    public static void showToast(final String content) {
        GameContext.getGameActivity().showToast(content);
    }
}
