/*
 * Describes one reminder entry inside a category: identifiers for the entry, its module, category
 * and type, the owning member and company, a status, timestamps, a version, display data, and
 * nested ReminderAt and ReminderNotification values. All fields are set in one fourteen-argument
 * constructor and can be replaced through setters; nothing is validated.
 */
package com.dravatro.aktivocore.data.models.reminders;

public class ReminderTypeList {
    private String id;
    /**
     * moduleCode and reminderCategoryCode repeat the codes of the enclosing ReminderList and
     * ReminderCategoryList; no code here keeps them in agreement, so a setter can make them differ
     * from the parent.
     */
    private String moduleCode;
    private String reminderCategoryCode;
    private String reminderTypeCode;
    /**
     * ReminderAt and ReminderNotification are held by reference, so changes made through another
     * holder of the same object show up here.
     */
    private ReminderAt reminderAt;
    private String memberId;
    private String companyId;
    /**
     * status is free text; no set of allowed values is enforced in this class.
     */
    private String status;
    /**
     * createdAt and updatedAt are kept as strings and never parsed here, so their format and any
     * ordering between them depend on whoever fills them in.
     */
    private String createdAt;
    private String updatedAt;
    private String reminderTypeDisplayName;
    private String viewTypeCode;
    private String version;
    private ReminderNotification reminderNotification;

    /**
     * Arguments are positional and most are Strings, so swapping two adjacent ones such as
     * memberId and companyId still compiles; keep call sites in the declared order.
     */
    public ReminderTypeList(String id, String moduleCode, String reminderCategoryCode, String reminderTypeCode, ReminderAt reminderAt, String memberId, String companyId, String status, String createdAt, String updatedAt, String reminderTypeDisplayName, String viewTypeCode, String version, ReminderNotification reminderNotification) {
        this.id = id;
        this.moduleCode = moduleCode;
        this.reminderCategoryCode = reminderCategoryCode;
        this.reminderTypeCode = reminderTypeCode;
        this.reminderAt = reminderAt;
        this.memberId = memberId;
        this.companyId = companyId;
        this.status = status;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.reminderTypeDisplayName = reminderTypeDisplayName;
        this.viewTypeCode = viewTypeCode;
        this.version = version;
        this.reminderNotification = reminderNotification;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getReminderCategoryCode() {
        return reminderCategoryCode;
    }

    public void setReminderCategoryCode(String reminderCategoryCode) {
        this.reminderCategoryCode = reminderCategoryCode;
    }

    public String getReminderTypeCode() {
        return reminderTypeCode;
    }

    public void setReminderTypeCode(String reminderTypeCode) {
        this.reminderTypeCode = reminderTypeCode;
    }

    public ReminderAt getReminderAt() {
        return reminderAt;
    }

    public void setReminderAt(ReminderAt reminderAt) {
        this.reminderAt = reminderAt;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ReminderNotification getReminderNotification() {
        return reminderNotification;
    }

    public void setReminderNotification(ReminderNotification reminderNotification) {
        this.reminderNotification = reminderNotification;
    }
}
