/*
 * Top of the reminder tree: a module, identified by code and display name, holding a list of
 * ReminderCategoryList entries, each of which holds its own reminder types. Every value is stored
 * exactly as passed in.
 */
package com.dravatro.aktivocore.data.models.reminders;

import java.util.List;

public class ReminderList {
    private String moduleCode;
    private String moduleDisplayName;
    private List<ReminderCategoryList> reminderCategoryList;

    public ReminderList(String moduleCode, String moduleDisplayName, List<ReminderCategoryList> reminderCategoryList) {
        this.moduleCode = moduleCode;
        this.moduleDisplayName = moduleDisplayName;
        // Stored by reference; edits to the caller's list after construction are visible through
        // getReminderCategoryList.
        this.reminderCategoryList = reminderCategoryList;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getModuleDisplayName() {
        return moduleDisplayName;
    }

    public void setModuleDisplayName(String moduleDisplayName) {
        this.moduleDisplayName = moduleDisplayName;
    }

    public List<ReminderCategoryList> getReminderCategoryList() {
        return reminderCategoryList;
    }

    public void setReminderCategoryList(List<ReminderCategoryList> reminderCategoryList) {
        this.reminderCategoryList = reminderCategoryList;
    }
}
