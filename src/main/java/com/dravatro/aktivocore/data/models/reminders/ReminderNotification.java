package com.dravatro.aktivocore.data.models.reminders;

/**
 * The title and text shown in the status bar notification of a reminder type.
 */
public class ReminderNotification {
    private String title;
    private String description;

    public ReminderNotification(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
