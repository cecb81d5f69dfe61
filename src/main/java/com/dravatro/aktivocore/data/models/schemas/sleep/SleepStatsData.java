/*
 * Outer layer of the sleep stats response: Gson fills sleepStatsList from the "sleepStats" key,
 * and its SleepStatsList holds the per-day SleepStatsSchema entries.
 */
package com.dravatro.aktivocore.data.models.schemas.sleep;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the "sleepStats" object of the sleep stats query.
 */
public class SleepStatsData {

    /**
     * Null when the key is absent, so callers check it before they call getSleepStatsSchemaList.
     */
    @SerializedName("sleepStats")
    private SleepStatsList sleepStatsList;

    public SleepStatsData(SleepStatsList sleepStatsList) {
        this.sleepStatsList = sleepStatsList;
    }

    public SleepStatsList getSleepStatsList() {
        return sleepStatsList;
    }

    public void setSleepStatsList(SleepStatsList sleepStatsList) {
        this.sleepStatsList = sleepStatsList;
    }
}
