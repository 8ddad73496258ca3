/*
 * Passes extra publisher events from native code to the extension publisher from GameContext,
 * covering payment, login state, role progress, FAQ and stats tracking. Calls that open UI or
 * change the session are posted to the game activity's UI thread and return at once. The others
 * run on the caller's thread and pass results straight back.
 */
package com.x.zombie;

public class CppCallJavaExt {
    public static void afterFinishPayment(final String uid, final String pid, final String orderPid, final String price) {
        GameContext.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // price arrives as text, e.g. "9.99" becomes 9.99f; unparsable text throws
                // NumberFormatException inside the UI task.
                float priceValue = Float.parseFloat(price);
                GameContext.getGamePublisherExt().afterFinishPayment(uid, pid, orderPid, priceValue);
            }
        });
    }

    public static boolean hasLoggedIn() {
        return GameContext.getGamePublisherExt().hasLoggedIn();
    }

    public static void logout() {
        GameContext.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameContext.getGamePublisherExt().logout();
            }
        });
    }

    public static void onMainCityLevelChanged(int level) {
        // Runs on the native caller's thread, not the UI thread, like the other direct calls here.
        GameContext.getGamePublisherExt().onMainCityLevelChanged(level);
    }

    public static void onPaymentRequest() {
        GameContext.getGamePublisherExt().onPaymentRequest( );
    }

    public static void onRoleLoggedInSucceeded(String uid, String name, String server) {
        GameContext.getGamePublisherExt().onRoleLoggedInSucceeded(uid, name, server);
    }

    public static void onRoleRegistered() {
        GameContext.getGamePublisherExt().onRoleRegistered();
    }

    public static void resetAuthentication() {
        // Goes to the base publisher from getGamePublisher, not the extension one used by the rest
        // of this class.
        GameContext.getGamePublisher().resetAuthentication();
    }

    public static void setPaymentCallbackUrl(String url) {
        GameContext.getGamePublisherExt().setPaymentCallbackUrl(url);
    }

    public static void showAds(String cid) {
        GameContext.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void showFAQView() {
        GameContext.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameContext.getGamePublisherExt().showFAQView();

            }
        });
    }
    public static void trackStatsEvent37(String eventPid, String eventType, String eventDetail) {
        GameContext.getGamePublisherExt().trackStatsEvent37(eventPid, eventType, eventDetail);
    }
}
