/*
 * Middle layer that both ScoreStatsData and ScoreStatsLatestData wrap, so one parsing path reads
 * the daily entries of either response.
 */
package com.dravatro.aktivocore.data.models.schemas.score;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds the "stats" array, null when the key is absent.
 */
public class ScoreStatsList {

    @SerializedName("stats")
    private List<ScoreStatsSchema> scoreStatsSchemaList;

    /**
     * Stores the given list itself; the setter replaces it and accepts null.
     */
    public ScoreStatsList(List<ScoreStatsSchema> scoreStatsSchemaList) {
        this.scoreStatsSchemaList = scoreStatsSchemaList;
    }

    public List<ScoreStatsSchema> getScoreStatsSchemaList() {
        return scoreStatsSchemaList;
    }

    public void setScoreStatsSchemaList(List<ScoreStatsSchema> scoreStatsSchemaList) {
        this.scoreStatsSchemaList = scoreStatsSchemaList;
    }
}
