package com.dravatro.aktivocore.data.models.reminders;

/**
 * When a server reminder fires: the time of day as sent, its display name and its frequency. The
 * Parcelable ReminderAt in the reminder package is the SDK's own copy of it.
 */
public class ReminderAt {
    private String time;
    private String displayName;
    private Frequency frequency;

    public ReminderAt(String time, String displayName, Frequency frequency) {
        this.time = time;
        this.displayName = displayName;
        this.frequency = frequency;
    }

    public String getTime() {
        return time;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Frequency getFrequency() {
        return frequency;
    }
}
