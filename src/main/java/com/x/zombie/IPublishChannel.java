/*
 * Defines the calls the game makes to a publishing channel: queries for channel name, SDK info,
 * login and quit needs, guest state, currency and feature flags, plus actions for login, quit,
 * account change or binding, payment, floating frame, customer service and forum.
 */
package com.x.zombie;

/**
 * Provide a set of methods which could ask platform/channel for information or make some action
 * on platform/channel.
 */
public interface IPublishChannel {
    public static final String PUBLISH_DEMO = "demo";
    public String getPublishChannel();
    public String getPublishChannelSDKInfo();
    public boolean isPlatformGuest();
    public boolean needPlatformLogin();
    public boolean needPlatformQuit();
    public void doPlatformLoading();
    public void doPlatformLogin();
    public void doPlatformQuit();
    public void doPlatformChangeAccount();
    public String getLoginAttachment();
    public void resetAuthentication();
    public void showPlatformFloatingFrame();
    public void hidePlatformFloatingFrame();
    public String getPaymentCurrency();
    /**
     * price is a float here; CppCallJava parses it from the text that native code sends.
     */
    public void pay(String uid, String pid, String title, String orderPid, float price);
    public boolean isCustomerServiceEnabled();
    public void openCustomerService();
    public boolean isForumEnabled();
    public void openForum();
    public void doPlatformAccountBinding();
}
