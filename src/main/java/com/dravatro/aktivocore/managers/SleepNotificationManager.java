/*
 * Passes sleep notification settings through to one SleepNotificationController. Title,
 * description, icon int, channel name and channel id each go unchanged to the matching controller
 * setter. Unlike the reminder manager, it offers only configuration and no sync call.
 */
package com.dravatro.aktivocore.managers;

import android.content.Context;

import com.dravatro.aktivocore.controllers.SleepNotificationController;

public class SleepNotificationManager {
    private Context context;
    private SleepNotificationController sleepNotificationController;

    public SleepNotificationManager(Context context) {
        // Builds the controller from the same context. The second constructor accepts one supplied
        // by the caller, so several managers can share a controller.
        this(context, new SleepNotificationController(context));
    }

    public SleepNotificationManager(Context context, SleepNotificationController sleepNotificationController) {
        this.context = context;
        this.sleepNotificationController = sleepNotificationController;
    }

    /**
     * Setters to do some internal configuration for showing sleep notification
     */
    public void setSleepNotificationTitle(String title){
        sleepNotificationController.setSleepNotificationTitle(title);
    }

    public void setSleepNotificationDescription(String description){
        sleepNotificationController.setSleepNotificationDescription(description);
    }

    public void setSleepNotificationIcon(int sleepNotificationIcon){
        sleepNotificationController.setSleepNotificationIcon(sleepNotificationIcon);
    }

    public void setSleepNotificationChannelName(String sleepNotificationChannelName){
        sleepNotificationController.setSleepNotificationChannelName(sleepNotificationChannelName);
    }

    public void setSleepNotificationChannelId(String sleepNotificationChannelId){
        sleepNotificationController.setSleepNotificationChannelId(sleepNotificationChannelId);
    }
}
