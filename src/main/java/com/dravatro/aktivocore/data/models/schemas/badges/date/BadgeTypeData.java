/*
 * Gson fills these six text fields by JSON keys that match the field names one to one; the class
 * has no setters and no constructor of its own, so values come only from deserialization.
 */
package com.dravatro.aktivocore.data.models.schemas.badges.date;

import com.google.gson.annotations.SerializedName;

/**
 * A badge type as the GraphQL queries select it. Fields a query does not select stay null.
 */
public class BadgeTypeData {
    @SerializedName("typeId")
    private String typeId;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("congratsMessage")
    private String congratsMessage;
    @SerializedName("congratsMessageShort")
    private String congratsMessageShort;
    /**
     * iconUrl is kept as plain text; nothing here loads or checks it.
     */
    @SerializedName("iconUrl")
    private String iconUrl;

    public String getTypeId() {
        return typeId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCongratsMessage() {
        return congratsMessage;
    }

    public String getCongratsMessageShort() {
        return congratsMessageShort;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
