/*
 * Answers the publish-channel calls for the demo build by writing each one to the debug log under
 * one tag, with no SDK work. GameContext holds one instance and hands it out as both the base
 * channel and the extension.
 */
package com.x.zombie;

import android.util.Log;

/**
 * The demo channel: no publisher SDK behind it, so every extra event is only logged.
 */
public class DemoPublishChannel extends AbstractPublishChannel implements IPublishChannelExt {
    /**
     * The canonical class name is the log tag, and ChannelTest finds these lines by that same
     * name.
     */
    private static final String TAG = DemoPublishChannel.class.getCanonicalName();

    @Override
    public String getPublishChannel() {
        return PUBLISH_DEMO;
    }

    @Override
    public void afterFinishPayment(String uid, String pid, String orderPid, float price) {
        // %.2f prints the price with two decimals, so 4.99f prints as 4.99 and 4.5f as 4.50.
        Log.d(TAG, String.format("afterFinishPayment: uid=%s, productId=%s, gameOrderId=%s, price=%.2f",
                uid, pid, orderPid, price));
    }

    @Override
    public boolean hasLoggedIn() {
        // Always false, so callers asking for login state never see a logged-in player here.
        return false;
    }

    @Override
    public void logout() {
        Log.d(TAG, "logout");
    }

    @Override
    public void onMainCityLevelChanged(int level) {
        Log.d(TAG, "onMainCityLevelChanged: level=" + level);
    }

    @Override
    public void onPaymentRequest() {
        Log.d(TAG, "onPaymentRequest");
    }

    @Override
    public void onRoleLoggedInSucceeded(String uid, String name, String server) {
        Log.d(TAG, String.format("onRoleLoggedInSucceeded: uid=%s, name=%s, server=%s", uid, name, server));
    }

    @Override
    public void onRoleRegistered() {
        Log.d(TAG, "onRoleRegistered");
    }

    @Override
    public void setPaymentCallbackUrl(String url) {
        Log.d(TAG, "setPaymentCallbackUrl: url=" + url);
    }

    @Override
    public void showFAQView() {
        Log.d(TAG, "showFAQView");
    }

    @Override
    public void trackStatsEvent37(String eventPid, String eventType, String eventDetail) {
        Log.d(TAG, String.format("trackStatsEvent37: pid=%s, type=%s, detail=%s", eventPid, eventType, eventDetail));
    }
}
