/*
 * Wraps the JSON object found under the heartRatesStats key, so Gson can read a response whose
 * stats array sits one level down, inside HeartRateStatsList.
 */
package com.dravatro.aktivocore.data.models.schemas.heartrate;

import com.google.gson.annotations.SerializedName;

public class HeartRateStatsData {

    /**
     * The JSON key heartRatesStats differs from the field name, so renaming the field is safe only
     * while this annotation stays.
     */
    @SerializedName("heartRatesStats")
    private HeartRateStatsList heartRateStatsList;

    public HeartRateStatsData(HeartRateStatsList heartRateStatsList) {
        this.heartRateStatsList = heartRateStatsList;
    }

    public HeartRateStatsList getHeartRateStatsList() {
        return heartRateStatsList;
    }

    public void setHeartRateStatsList(HeartRateStatsList heartRateStatsList) {
        this.heartRateStatsList = heartRateStatsList;
    }

}
