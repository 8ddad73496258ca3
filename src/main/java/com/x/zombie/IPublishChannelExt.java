/*
 * Declares the extra channel events and actions that the bridge forwards, such as payment, role
 * login and stats events. DemoPublishChannel implements every one by logging it, and implements
 * hasLoggedIn by returning false.
 */
package com.x.zombie;

/**
 * The channel's extra events and actions that CppCallJavaExt forwards.
 */
public interface IPublishChannelExt {
    public void afterFinishPayment(String uid, String pid, String orderPid, float price);
    public boolean hasLoggedIn();
    public void logout();
    public void onMainCityLevelChanged(int level);
    public void onPaymentRequest();
    public void onRoleLoggedInSucceeded(String uid, String name, String server);
    public void onRoleRegistered();
    public void setPaymentCallbackUrl(String url);
    public void showFAQView();
    public void trackStatsEvent37(String eventPid, String eventType, String eventDetail);
}
