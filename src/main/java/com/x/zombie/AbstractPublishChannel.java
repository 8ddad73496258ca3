/*
 * Provides do-nothing defaults for every IPublishChannel method, so a channel subclass overrides
 * only the calls it supports. Query methods report no channel features: false for flags, "" for
 * most strings, and null for the channel name. Action methods only write a debug log line, or do
 * nothing at all. No state is kept between calls.
 */
package com.x.zombie;

import android.util.Log;

public abstract class AbstractPublishChannel implements IPublishChannel{
    private static final String TAG = AbstractPublishChannel.class.getCanonicalName();
    @Override
    public String getPublishChannel() {
        // Unlike the other String getters this returns null, not "", and
        // CppCallJava.getPublishChannel hands that value straight back to its caller.
        return null;
    }

    @Override
    public String getPublishChannelSDKInfo() {
        return "";
    }

    @Override
    public boolean isPlatformGuest() {
        return false;
    }

    @Override
    public boolean needPlatformLogin() {
        return false;
    }

    @Override
    public boolean needPlatformQuit() {
        return false;
    }

    @Override
    public void doPlatformLoading() {
        Log.d(TAG, "doPlatformLoading");
    }

    @Override
    public void doPlatformLogin() {
        Log.d(TAG, "doPlatformLogin");
    }

    @Override
    public void doPlatformQuit() {
        Log.d(TAG, "doPlatformQuit");
    }

    @Override
    public void doPlatformChangeAccount() {
        Log.d(TAG, "doPlatformChangeAccount");
    }

    @Override
    public String getLoginAttachment() {
        return "";
    }

    @Override
    public void doPlatformAccountBinding() {

    }

    @Override
    public void resetAuthentication() {

    }

    @Override
    public void showPlatformFloatingFrame() {

    }

    @Override
    public void hidePlatformFloatingFrame() {

    }

    @Override
    public String getPaymentCurrency() {
        return "";
    }

    @Override
    public void pay(String appUserId, String productId, String title, String externalId, float price) {
        // Only logs the order; the price is printed with two decimals, so 4.5f appears as "4.50".
        Log.d(TAG, String.format("pay: uid=%s, productId=%s, productName=%s, gameOrderId=%s, price=%.2f",
                appUserId, productId, title, externalId, price));
    }

    @Override
    public boolean isCustomerServiceEnabled() {
        return false;
    }

    @Override
    public void openCustomerService() {

    }

    @Override
    public boolean isForumEnabled() {
        return false;
    }

    @Override
    public void openForum() {

    }
}
