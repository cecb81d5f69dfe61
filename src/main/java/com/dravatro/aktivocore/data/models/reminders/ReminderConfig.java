/*
 * Holds a company's whole reminder setup as one value: every field is set once in the constructor
 * and read only through getters, and both lists are kept as the caller's own references, so later
 * changes made to those lists outside show through here.
 */
package com.dravatro.aktivocore.data.models.reminders;

import java.util.List;

/**
 * A company's reminder configuration as the server keeps it: the supported languages and the
 * reminder modules, each holding categories and reminder types.
 */
public class ReminderConfig {
    private String id;
    private String companyId;
    private List<String> languagesSupported;
    /**
     * Each ReminderList is one reminder module, kept in the order the constructor received them.
     */
    private List<ReminderList> reminderList;
    /**
     * status, createdAt, updatedAt and version are kept as raw Strings; nothing here parses,
     * validates or compares them.
     */
    private String status;
    private String createdAt;
    private String updatedAt;
    private String version;

    public ReminderConfig(String id, String companyId, List<String> languagesSupported, List<ReminderList> reminderList,
                          String status, String createdAt, String updatedAt, String version) {
        this.id = id;
        this.companyId = companyId;
        this.languagesSupported = languagesSupported;
        this.reminderList = reminderList;
        this.status = status;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public List<String> getLanguagesSupported() {
        return languagesSupported;
    }

    public List<ReminderList> getReminderList() {
        return reminderList;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getVersion() {
        return version;
    }
}
