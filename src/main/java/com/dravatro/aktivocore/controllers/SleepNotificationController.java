package com.dravatro.aktivocore.controllers;

import android.content.Context;

import com.dravatro.aktivocore.data.repositories.LocalRepository;

/**
 * Stores the texts, icon and channel for sleep status bar notifications. They go under the general
 * notification keys, separate from the reminder-specific ones.
 */
public class SleepNotificationController {

    private LocalRepository localRepository;

    /**
     * The repository is always created from the context. It cannot be supplied from outside.
     */
    public SleepNotificationController(Context context) {
        localRepository = new LocalRepository(context);
    }

    /**
     * to set the sleep notification title for sleep Notifications.
     * this is shown in the statusBar Notification
     * @param title title for the sleep Reminder notification
     */
    public void setSleepNotificationTitle(String title) {
        localRepository.putNotificationTitle(title);
    }

    /**
     * to set the sleep notification description for sleep Notifications.
     * this is shown in the statusBar Notification
     * @param description description for the sleep Reminder notification
     */
    public void setSleepNotificationDescription(String description) {
        localRepository.putNotificationDescription(description);
    }

    /**
     * to set the sleep notification icon for sleep Notifications.
     * this is shown in the statusBar Notification
     * @param drawableRes icon for the sleep Reminder notification
     */
    public void setSleepNotificationIcon(int drawableRes) {
        localRepository.putNotificationForSmallIcon(drawableRes);
    }

    /**
     * to set the sleep notification channel name for sleep Notifications.
     * this is shown in the statusBar Notification settings for the App.
     * @param notificationChannelName channel name for the sleep Reminder notification .
     */
    public void setSleepNotificationChannelName(String notificationChannelName) {
        localRepository.putNotificationChannelName(notificationChannelName);
    }

    /**
     * to set the sleep notification channel id for sleep Notifications.
     * @param notificationChannelId channel id for the sleep Reminder notification .
     */
    public void setSleepNotificationChannelId(String notificationChannelId) {
        localRepository.putNotificationChannelId(notificationChannelId);
    }

}
