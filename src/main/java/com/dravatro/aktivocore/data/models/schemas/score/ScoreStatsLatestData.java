package com.dravatro.aktivocore.data.models.schemas.score;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the "scoreLatest" object of the latest score query; its "stats" list has the same shape.
 */
public class ScoreStatsLatestData {

    @SerializedName("scoreLatest")
    private ScoreStatsList scoreStatsList;

    public ScoreStatsLatestData(ScoreStatsList scoreStatsList) {
        this.scoreStatsList = scoreStatsList;
    }

    public ScoreStatsList getScoreStatsList() {
        return scoreStatsList;
    }

    public void setScoreStatsList(ScoreStatsList scoreStatsList) {
        this.scoreStatsList = scoreStatsList;
    }
}
