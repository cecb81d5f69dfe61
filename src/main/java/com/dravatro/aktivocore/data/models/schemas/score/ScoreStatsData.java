/*
 * Outer layer of the score stats response: Gson fills scoreStatsList from the "scoreStats" key,
 * and its ScoreStatsList holds the per-day ScoreStatsSchema entries.
 */
package com.dravatro.aktivocore.data.models.schemas.score;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the "scoreStats" object of the score stats query.
 */
public class ScoreStatsData {

    /**
     * Null when the key is absent, so callers check it before they call getScoreStatsSchemaList.
     */
    @SerializedName("scoreStats")
    private ScoreStatsList scoreStatsList;

    public ScoreStatsData(ScoreStatsList scoreStatsList) {
        this.scoreStatsList = scoreStatsList;
    }

    public ScoreStatsList getScoreStatsList() {
        return scoreStatsList;
    }

    public void setScoreStatsList(ScoreStatsList scoreStatsList) {
        this.scoreStatsList = scoreStatsList;
    }
}
