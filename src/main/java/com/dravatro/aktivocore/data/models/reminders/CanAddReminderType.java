/*
 * Carries the display name, view type code and reminder type code of a single reminder type as
 * mutable strings. Nothing is validated or normalised: the constructor assigns its arguments
 * directly and each setter overwrites one field, so callers decide whether null or empty values
 * are acceptable.
 */
package com.dravatro.aktivocore.data.models.reminders;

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
