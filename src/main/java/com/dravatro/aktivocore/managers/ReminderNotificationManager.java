/*
 * Gives callers one entry point for reminder notifications. The configuration setters and the
 * reminder sync each pass straight through to the single ReminderNotificationController held by
 * the instance, and nothing is changed or checked on the way. The manager keeps no state of its
 * own beyond that controller and the context.
 */
package com.dravatro.aktivocore.managers;

import android.content.Context;

import com.dravatro.aktivocore.controllers.ReminderNotificationController;
import com.dravatro.aktivocore.data.models.reminder.Reminder;

import io.reactivex.Single;

import java.util.ArrayList;

public class ReminderNotificationManager {
    private Context context;
    private ReminderNotificationController reminderNotificationController;

    /**
     * Builds its own controller from the same context, so a caller needs only a Context. The
     * two-argument form lets a caller supply the controller instead.
     */
    public ReminderNotificationManager(Context context) {
        this(context, new ReminderNotificationController(context));
    }

    public ReminderNotificationManager(Context context, ReminderNotificationController reminderNotificationController) {
        this.context = context;
        this.reminderNotificationController = reminderNotificationController;
    }

    /**
     * Setters to do some internal configuration for showing reminder notification
     */
    public void setReminderNotificationTitle(String title){
        reminderNotificationController.setReminderNotificationTitle(title);
    }

    public void setReminderNotificationDescription(String description){
        reminderNotificationController.setReminderNotificationDescription(description);
    }

    public void setReminderNotificationIcon(int reminderNotificationIcon){
        reminderNotificationController.setReminderNotificationIcon(reminderNotificationIcon);
    }

    public void setReminderNotificationChannelName(String reminderNotificationChannelName){
        reminderNotificationController.setReminderNotificationChannelName(reminderNotificationChannelName);
    }

    public void setReminderNotificationChannelId(String reminderNotificationChannelId){
        reminderNotificationController.setReminderNotificationChannelId(reminderNotificationChannelId);
    }

    /**
     * Syncs all the reminders through the controller
     * @return Single<ArrayList<Reminder>> : returns single of list of reminders
     */
    public Single<ArrayList<Reminder>> syncReminders(){
        // Returns the controller's Single as is, with no scheduler, retry or error handling added
        // here.
        return reminderNotificationController.syncReminders();
    }
}
