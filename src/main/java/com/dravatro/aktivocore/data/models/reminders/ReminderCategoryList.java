/*
 * Groups one reminder category: its code and display name, a single CanAddReminderType entry, and
 * the list of ReminderTypeList items in that category. It is a plain mutable holder with no checks
 * on any field.
 */
package com.dravatro.aktivocore.data.models.reminders;

import java.util.List;

public class ReminderCategoryList {
    private String reminderCategoryCode;
    private String reminderCategoryDisplayName;
    /**
     * Kept apart from the list below; nothing here requires its reminderTypeCode to match any item
     * in reminderTypeList.
     */
    private CanAddReminderType canAddReminderType;
    private List<ReminderTypeList> reminderTypeList;

    public ReminderCategoryList(String reminderCategoryCode, String reminderCategoryDisplayName, CanAddReminderType canAddReminderType, List<ReminderTypeList> reminderTypeList) {
        this.reminderCategoryCode = reminderCategoryCode;
        this.reminderCategoryDisplayName = reminderCategoryDisplayName;
        this.canAddReminderType = canAddReminderType;
        // The list is stored by reference, not copied, so later changes made by whoever built it
        // show up here, and getReminderTypeList hands back that same list.
        this.reminderTypeList = reminderTypeList;
    }

    public String getReminderCategoryCode() {
        return reminderCategoryCode;
    }

    public void setReminderCategoryCode(String reminderCategoryCode) {
        this.reminderCategoryCode = reminderCategoryCode;
    }

    public String getReminderCategoryDisplayName() {
        return reminderCategoryDisplayName;
    }

    public void setReminderCategoryDisplayName(String reminderCategoryDisplayName) {
        this.reminderCategoryDisplayName = reminderCategoryDisplayName;
    }

    public CanAddReminderType getCanAddReminderType() {
        return canAddReminderType;
    }

    public void setCanAddReminderType(CanAddReminderType canAddReminderType) {
        this.canAddReminderType = canAddReminderType;
    }

    public List<ReminderTypeList> getReminderTypeList() {
        return reminderTypeList;
    }

    public void setReminderTypeList(List<ReminderTypeList> reminderTypeList) {
        this.reminderTypeList = reminderTypeList;
    }
}
