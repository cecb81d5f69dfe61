/*
 * Holds the array found under the stats key, with Gson parsing each entry into a
 * HeartRateStatsSchema; HeartRateStatsData reaches the entries through this object.
 */
package com.dravatro.aktivocore.data.models.schemas.heartrate;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HeartRateStatsList {

    /**
     * Stays null if the JSON has no stats key, while an empty array gives an empty list.
     */
    @SerializedName("stats")
    private List<HeartRateStatsSchema> heartRateStatsSchemaList;

    public HeartRateStatsList(List<HeartRateStatsSchema> heartRateStatsSchemaList) {
        this.heartRateStatsSchemaList = heartRateStatsSchemaList;
    }

    public List<HeartRateStatsSchema> getHeartRateStatsSchemaList() {
        return heartRateStatsSchemaList;
    }

    public void setHeartRateStatsSchemaList(List<HeartRateStatsSchema> heartRateStatsSchemaList) {
        this.heartRateStatsSchemaList = heartRateStatsSchemaList;
    }

}
