/*
 * Holds three strings for one reminder type: a display name, a view type code and a reminder type
 * code. The constructor and setters store values as given, with no checks, so any field may be
 * null or empty and can be changed after construction.
 */
package com.dravatro.aktivocore.data.models.reminder;

public class CanAddReminderType {
    private String reminderTypeDisplayName;
    private String viewTypeCode;
    private String reminderTypeCode;

    public CanAddReminderType(String reminderTypeDisplayName, String viewTypeCode, String reminderTypeCode) {
        this.reminderTypeDisplayName = reminderTypeDisplayName;
        this.viewTypeCode = viewTypeCode;
        this.reminderTypeCode = reminderTypeCode;
    }

    public String getReminderTypeDisplayName() {
        return reminderTypeDisplayName;
    }

    public void setReminderTypeDisplayName(String reminderTypeDisplayName) {
        this.reminderTypeDisplayName = reminderTypeDisplayName;
    }

    public String getViewTypeCode() {
        return viewTypeCode;
    }

    public void setViewTypeCode(String viewTypeCode) {
        this.viewTypeCode = viewTypeCode;
    }

    public String getReminderTypeCode() {
        return reminderTypeCode;
    }

    public void setReminderTypeCode(String reminderTypeCode) {
        this.reminderTypeCode = reminderTypeCode;
    }
}
