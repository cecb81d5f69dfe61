// Stand-in for the Salesforce Marketing Cloud SDK's NotificationManager (the SDK is not served). Only what the
// project calls, and the showing of a push that the SDK does: the notification is built with the app's small icon,
// the channel and the tap intent its providers give, and posted through Android's notification service.
package com.salesforce.marketingcloud.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationManager {
    private static final String DEFAULT_CHANNEL_ID = "marketing_cloud_default";
    private static final AtomicInteger nextNotificationId = new AtomicInteger(1);

    public interface NotificationLaunchIntentProvider {
        PendingIntent getNotificationPendingIntent(Context context, NotificationMessage notificationMessage);
    }

    public interface NotificationChannelIdProvider {
        String getNotificationChannelId(Context context, NotificationMessage notificationMessage);
    }

    /** Creates (once; Android keeps it) the SDK's default channel and returns its id. */
    public static String createDefaultNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(android.app.NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(DEFAULT_CHANNEL_ID, "Marketing",
                            android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }
        return DEFAULT_CHANNEL_ID;
    }

    /** Builds and posts the notification of a push (SDK internal, called by the push manager). */
    public static boolean show(Context context, NotificationCustomizationOptions options, NotificationMessage message) {
        String channelId = options.channelIdProvider.getNotificationChannelId(context, message);
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(options.smallIconResId)
                .setContentTitle(message.payload().get("title"))
                .setContentText(message.payload().get("alert"))
                .setContentIntent(options.launchIntentProvider.getNotificationPendingIntent(context, message))
                .setAutoCancel(true)
                .build();
        android.app.NotificationManager notificationManager =
                (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!notificationManager.areNotificationsEnabled()) {
            return false;
        }
        notificationManager.notify(nextNotificationId.getAndIncrement(), notification);
        return true;
    }
}
