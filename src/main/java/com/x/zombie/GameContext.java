/*
 * Process-wide static state shared by the bridge classes. Device and PhotoPicker read the game
 * activity from here, so it must be set before they run. The one demo channel is returned both as
 * IPublishChannel and as IPublishChannelExt, so calls through either reach the same object.
 */
package com.x.zombie;

/**
 * Holds what the bridge needs between calls: the game activity, whether the native library is
 * ready, the publish channel and the push token.
 */
public class GameContext {
    private static ZombieActivity gameActivity;
    /**
     * Stays false until something calls setNativeLibraryReady(true).
     */
    private static boolean nativeLibraryReady = false;
    private static final DemoPublishChannel publisher = new DemoPublishChannel();
    private static String notifyToken;

    public static ZombieActivity getGameActivity() {
        return gameActivity;
    }

    public static void setGameActivity(ZombieActivity activity) {
        gameActivity = activity;
    }

    public static boolean isNativeLibraryReady() {
        return nativeLibraryReady;
    }

    public static void setNativeLibraryReady(boolean ready) {
        nativeLibraryReady = ready;
    }

    public static IPublishChannel getGamePublisher() {
        return publisher;
    }

    public static IPublishChannelExt getGamePublisherExt() {
        return publisher;
    }

    /**
     * null until a push service sets the token.
     */
    public static String getNotifyToken() {
        return notifyToken;
    }

    public static void setNotifyToken(String token) {
        notifyToken = token;
    }
}
