/*
 * Maps one day of sleep from JSON; the constructor and setters let code build or adjust an entry.
 */
package com.dravatro.aktivocore.data.models.schemas.sleep;

import com.google.gson.annotations.SerializedName;

/**
 * One day of sleep: its "total" times and the impact on the score, as text.
 */
public class SleepStatsSchema {

    @SerializedName("refDate")
    private String refDate;

    /**
     * Null when the "total" key is absent, so reading getTimeInBed through it needs a null check
     * first.
     */
    @SerializedName("total")
    private SleepStatsTotal sleepStatsTotal;

    /**
     * A single text here, where ScoreStatsImpact splits the impact into three parts.
     */
    @SerializedName("impact")
    private String impact;

    public SleepStatsSchema(String refDate, SleepStatsTotal sleepStatsTotal, String impact) {
        this.refDate = refDate;
        this.sleepStatsTotal = sleepStatsTotal;
        this.impact = impact;
    }

    public String getRefDate() {
        return refDate;
    }

    public void setRefDate(String refDate) {
        this.refDate = refDate;
    }

    public SleepStatsTotal getSleepStatsTotal() {
        return sleepStatsTotal;
    }

    public void setSleepStatsTotal(SleepStatsTotal sleepStatsTotal) {
        this.sleepStatsTotal = sleepStatsTotal;
    }

    public String getImpact() {
        return impact;
    }

    public void setImpact(String impact) {
        this.impact = impact;
    }
}
