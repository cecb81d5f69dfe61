/*
 * Maps the three impact texts of a day's score; the constructor and setters let code build or
 * change one.
 */
package com.dravatro.aktivocore.data.models.schemas.score;

import com.google.gson.annotations.SerializedName;

/**
 * The "impact" of each activity kind on the score, as text.
 */
public class ScoreStatsImpact {

    /**
     * One "mvpa" text covers moderate and vigorous activity together, while ScoreStatsActualPas
     * reports those minutes apart as mpa and vpa.
     */
    @SerializedName("mvpa")
    private String mvpaImpact;

    @SerializedName("lipa")
    private String lipaImpact;

    /**
     * Each text is null when its key is absent.
     */
    @SerializedName("sb")
    private String sbImpact;

    public ScoreStatsImpact(String mvpaImpact, String lipaImpact, String sbImpact) {
        this.mvpaImpact = mvpaImpact;
        this.lipaImpact = lipaImpact;
        this.sbImpact = sbImpact;
    }

    public String getMvpaImpact() {
        return mvpaImpact;
    }

    public void setMvpaImpact(String mvpaImpact) {
        this.mvpaImpact = mvpaImpact;
    }

    public String getLipaImpact() {
        return lipaImpact;
    }

    public void setLipaImpact(String lipaImpact) {
        this.lipaImpact = lipaImpact;
    }

    public String getSbImpact() {
        return sbImpact;
    }

    public void setSbImpact(String sbImpact) {
        this.sbImpact = sbImpact;
    }
}
