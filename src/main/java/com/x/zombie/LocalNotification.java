/*
 * Carries one scheduled notification as plain public fields and converts it to and from a JSON
 * string, which is how it rides in intent extras and in the preferences store. toJson needs
 * fireDate set. fromJson throws JSONException when activityClassName or code was null, since those
 * are read with get rather than opt. actionData is not written, so a notification read back has it
 * null.
 */
package com.x.zombie;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * A notification that the game schedules; it travels to LocalNotificationReceiver and into the
 * persisted store as JSON.
 */
public class LocalNotification {
    public final String activityClassName;
    public String code;
    public Date fireDate;
    /**
     * Seconds between repeats, 0 to fire once.
     */
    public int repeatInterval;
    public String body;
    public String pushType;
    public String title;
    public int numberAnnotation;
    public int iconResourceId;
    public String soundKey;
    public boolean vibrate;
    public byte[] actionData;

    /**
     * activityClassName is the activity that a tap on the notification opens.
     */
    public LocalNotification(String activityClassName) {
        this.activityClassName = activityClassName;
    }

    public String toJson() {
        try {
            // JSONObject.put with a null value removes the key, so a null body, title, pushType or
            // soundKey is simply absent from the string.
            return new JSONObject()
                    .put("activityClassName", activityClassName)
                    .put("code", code)
                    .put("fireDate", fireDate.getTime())
                    .put("repeatInterval", repeatInterval)
                    .put("body", body)
                    .put("pushType", pushType)
                    .put("title", title)
                    .put("numberAnnotation", numberAnnotation)
                    .put("iconResourceId", iconResourceId)
                    .put("soundKey", soundKey)
                    .put("vibrate", vibrate)
                    .toString();
        } catch (JSONException e) {
            // put only throws for a null name or a non-finite number, and neither is possible with
            // these fields, so the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static LocalNotification fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        LocalNotification notification = new LocalNotification(object.getString("activityClassName"));
        notification.code = object.getString("code");
        notification.fireDate = new Date(object.getLong("fireDate"));
        notification.repeatInterval = object.getInt("repeatInterval");
        // optString with a null fallback gives back null for the keys that toJson left out.
        notification.body = object.optString("body", null);
        notification.pushType = object.optString("pushType", null);
        notification.title = object.optString("title", null);
        notification.numberAnnotation = object.getInt("numberAnnotation");
        notification.iconResourceId = object.getInt("iconResourceId");
        notification.soundKey = object.optString("soundKey", null);
        notification.vibrate = object.getBoolean("vibrate");
        return notification;
    }
}
