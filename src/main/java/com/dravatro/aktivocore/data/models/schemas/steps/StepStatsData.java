/*
 * Outer layer of the step stats response: Gson fills stepStatsList from the "stepsStats" key, and
 * its StepStatsList holds the per-day StepStatsSchema entries.
 */
package com.dravatro.aktivocore.data.models.schemas.steps;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the "stepsStats" object of the step stats query.
 */
public class StepStatsData {

    /**
     * Null when the key is absent, so callers check it before they call getStepStatsSchemaList.
     */
    @SerializedName("stepsStats")
    private StepStatsList stepStatsList;

    public StepStatsData(StepStatsList stepStatsList) {
        this.stepStatsList = stepStatsList;
    }

    public StepStatsList getStepStatsList() {
        return stepStatsList;
    }

    public void setStepStatsList(StepStatsList stepStatsList) {
        this.stepStatsList = stepStatsList;
    }
}
