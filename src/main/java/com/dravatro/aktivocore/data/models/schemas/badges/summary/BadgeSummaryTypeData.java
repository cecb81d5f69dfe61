package com.dravatro.aktivocore.data.models.schemas.badges.summary;

import com.google.gson.annotations.SerializedName;

/**
 * Counts of one badge type over the period and over all time, with the day it was last earned.
 */
public class BadgeSummaryTypeData {
    @SerializedName("typeId")
    private String typeId;
    @SerializedName("title")
    private String title;
    @SerializedName("periodTotal")
    private Integer periodTotal;
    @SerializedName("allTimeTotal")
    private Integer allTimeTotal;
    @SerializedName("lastEarned")
    private String lastEarned;

    public String getTypeId() {
        return typeId;
    }

    public String getTitle() {
        return title;
    }

    public Integer getPeriodTotal() {
        return periodTotal;
    }

    public Integer getAllTimeTotal() {
        return allTimeTotal;
    }

    public String getLastEarned() {
        return lastEarned;
    }
}
