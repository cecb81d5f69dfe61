// Stand-in for the Salesforce Marketing Cloud SDK's PushMessageManager (the SDK is not served). Only what the
// project calls: the push token, push on/off, and showing Marketing Cloud pushes (data messages whose "_sid" is
// "SFMC") as notifications through the app's NotificationCustomizationOptions.
package com.salesforce.marketingcloud.messages.push;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;
import com.salesforce.marketingcloud.notifications.NotificationManager;
import com.salesforce.marketingcloud.notifications.NotificationMessage;

public class PushMessageManager {
    private final Context context;
    private final NotificationCustomizationOptions options;
    private volatile String pushToken;
    private volatile boolean pushEnabled = true;

    /** Made by MarketingCloudSdk with the app's context and notification options. */
    public PushMessageManager(Context context, NotificationCustomizationOptions options) {
        this.context = context;
        this.options = options;
    }

    public static boolean isMarketingCloudPush(RemoteMessage message) {
        return message != null && "SFMC".equals(message.getData().get("_sid"));
    }

    /** Shows a Marketing Cloud push as a notification; false when it is not one or push is off. */
    public boolean handleMessage(RemoteMessage message) {
        if (!isMarketingCloudPush(message) || !pushEnabled) {
            return false;
        }
        return NotificationManager.show(context, options, new NotificationMessage(message.getData()));
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void enablePush() {
        pushEnabled = true;
    }

    public void disablePush() {
        pushEnabled = false;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }
}
