/*
 * Middle layer of the sleep stats response, between SleepStatsData and the per-day
 * SleepStatsSchema entries.
 */
package com.dravatro.aktivocore.data.models.schemas.sleep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds the "stats" array, null when the key is absent.
 */
public class SleepStatsList {

    @SerializedName("stats")
    private List<SleepStatsSchema> sleepStatsSchemaList;

    /**
     * Stores the given list itself; the setter replaces it and accepts null, and an empty JSON
     * array gives an empty list.
     */
    public SleepStatsList(List<SleepStatsSchema> sleepStatsSchemaList) {
        this.sleepStatsSchemaList = sleepStatsSchemaList;
    }

    public List<SleepStatsSchema> getSleepStatsSchemaList() {
        return sleepStatsSchemaList;
    }

    public void setSleepStatsSchemaList(List<SleepStatsSchema> sleepStatsSchemaList) {
        this.sleepStatsSchemaList = sleepStatsSchemaList;
    }
}
