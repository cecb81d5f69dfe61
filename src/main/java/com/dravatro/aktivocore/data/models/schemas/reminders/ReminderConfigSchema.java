/*
 * Maps the reminder configuration object from JSON through Gson and keeps each reminderList
 * element as an untyped LinkedTreeMap, not a ReminderListSchema. A reader takes values out by key
 * and casts them. Gson's untyped parsing turns JSON numbers into Double, so a 2 in the payload
 * reads as 2.0, and nested objects become further LinkedTreeMaps that keep the key order of the
 * JSON.
 */
package com.dravatro.aktivocore.data.models.schemas.reminders;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The reminder configuration payload. The modules stay untyped Gson maps; the controller reads
 * them key by key.
 */
public class ReminderConfigSchema {
    @SerializedName("_id")
    private String id;
    @SerializedName("companyId")
    private String companyId;
    @SerializedName("languagesSupported")
    private List<String> languagesSupported;
    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("reminderList")
    private ArrayList<LinkedTreeMap<Object, Object>> reminderList;
    @SerializedName("status")
    private String status;
    /**
     * The createdAt key is stored here and read through getCreateAt.
     */
    @SerializedName("createdAt")
    private String createAt;
    @SerializedName("updatedAt")
    private String updatedAt;
    @SerializedName("version")
    private String version;

    /**
     * Gson does not call this constructor when it parses, since there is no no-argument one, so
     * fields hold only what the JSON sets.
     */
    public ReminderConfigSchema(String id, String companyId, List<String> languagesSupported,
                                ArrayList<LinkedTreeMap<Object, Object>> reminderList, String status,
                                String createAt, String updatedAt, String version) {
        this.id = id;
        this.companyId = companyId;
        this.languagesSupported = languagesSupported;
        this.reminderList = reminderList;
        this.status = status;
        this.createAt = createAt;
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

    public ArrayList<LinkedTreeMap<Object, Object>> getReminderList() {
        return reminderList;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getVersion() {
        return version;
    }
}
