/*
 * Maps one day's score together with its activity minutes (ScoreStatsActualPas) and impact texts
 * (ScoreStatsImpact). Each nested object and the score are null when their keys are absent.
 */
package com.dravatro.aktivocore.data.models.schemas.score;

import com.google.gson.annotations.SerializedName;

/**
 * One day's score. The score is fractional and is rounded by the caller.
 */
public class ScoreStatsSchema {

    /**
     * Stays the raw string from the JSON; nothing here parses or checks it.
     */
    @SerializedName("refDate")
    private String refDate;

    @SerializedName("actualPas")
    private ScoreStatsActualPas scoreStatsActualPas;

    @SerializedName("impact")
    private ScoreStatsImpact scoreStatsImpact;

    /**
     * Boxed Float, so a missing score is null. A caller that rounds it, where Math.round(72.6f)
     * gives 73, must check for null first.
     */
    @SerializedName("score")
    private Float score;

    /**
     * Used when code builds an entry; the setters let an entry be changed after parsing.
     */
    public ScoreStatsSchema(String refDate, ScoreStatsActualPas scoreStatsActualPas, ScoreStatsImpact scoreStatsImpact, Float score) {
        this.refDate = refDate;
        this.scoreStatsActualPas = scoreStatsActualPas;
        this.scoreStatsImpact = scoreStatsImpact;
        this.score = score;
    }

    public String getRefDate() {
        return refDate;
    }

    public void setRefDate(String refDate) {
        this.refDate = refDate;
    }

    public ScoreStatsActualPas getScoreStatsActualPas() {
        return scoreStatsActualPas;
    }

    public void setScoreStatsActualPas(ScoreStatsActualPas scoreStatsActualPas) {
        this.scoreStatsActualPas = scoreStatsActualPas;
    }

    public ScoreStatsImpact getScoreStatsImpact() {
        return scoreStatsImpact;
    }

    public void setScoreStatsImpact(ScoreStatsImpact scoreStatsImpact) {
        this.scoreStatsImpact = scoreStatsImpact;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }
}
