/*
 * Middle layer of the step stats response, between StepStatsData and the per-day StepStatsSchema
 * entries.
 */
package com.dravatro.aktivocore.data.models.schemas.steps;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds the "stats" array, null when the key is absent.
 */
public class StepStatsList {

    @SerializedName("stats")
    private List<StepStatsSchema> stepStatsSchemaList;

    /**
     * Stores the given list itself; the setter replaces it and accepts null, and an empty JSON
     * array gives an empty list.
     */
    public StepStatsList(List<StepStatsSchema> stepStatsSchemaList) {
        this.stepStatsSchemaList = stepStatsSchemaList;
    }

    public List<StepStatsSchema> getStepStatsSchemaList() {
        return stepStatsSchemaList;
    }

    public void setStepStatsSchemaList(List<StepStatsSchema> stepStatsSchemaList) {
        this.stepStatsSchemaList = stepStatsSchemaList;
    }
}
