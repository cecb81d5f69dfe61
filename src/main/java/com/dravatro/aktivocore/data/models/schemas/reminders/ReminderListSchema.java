/*
 * Maps one reminder module with its code, display name and categories. Each category stays a
 * LinkedTreeMap whose keys are the JSON strings and whose numbers parse as Double.
 */
package com.dravatro.aktivocore.data.models.schemas.reminders;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

/**
 * One reminder module of the configuration payload; its categories stay untyped Gson maps.
 */
public class ReminderListSchema {
    @SerializedName("moduleCode")
    private String moduleCode;
    @SerializedName("moduleDisplayName")
    private String moduleDisplayName;
    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("reminderCategoryList")
    private ArrayList<LinkedTreeMap<Object, Object>> reminderCategoryList;

    /**
     * Stores the given list itself, so later changes to it show through getReminderCategoryList.
     */
    public ReminderListSchema(String moduleCode, String moduleDisplayName,
                              ArrayList<LinkedTreeMap<Object, Object>> reminderCategoryList) {
        this.moduleCode = moduleCode;
        this.moduleDisplayName = moduleDisplayName;
        this.reminderCategoryList = reminderCategoryList;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public String getModuleDisplayName() {
        return moduleDisplayName;
    }

    public ArrayList<LinkedTreeMap<Object, Object>> getReminderCategoryList() {
        return reminderCategoryList;
    }
}
