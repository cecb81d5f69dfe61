/*
 * Maps the four activity-minute values of a day's score from JSON. The constructor and setters let
 * code build or adjust one, and nothing checks the values.
 */
package com.dravatro.aktivocore.data.models.schemas.score;

import com.google.gson.annotations.SerializedName;

/**
 * The "actualPas" minutes: moderate (mpa), vigorous (vpa), light (lipa) and sedentary (sb).
 * Each may be fractional or absent (null).
 */
public class ScoreStatsActualPas {

    /**
     * Float rather than float keeps a missing key as null, apart from 0 minutes, so unboxing in
     * arithmetic such as mpa + vpa throws when either value is absent.
     */
    @SerializedName("mpa")
    private Float mpa;

    @SerializedName("vpa")
    private Float vpa;

    @SerializedName("lipa")
    private Float lipa;

    @SerializedName("sb")
    private Float sb;

    public ScoreStatsActualPas(Float mpa, Float vpa, Float lipa, Float sb) {
        this.mpa = mpa;
        this.vpa = vpa;
        this.lipa = lipa;
        this.sb = sb;
    }

    public Float getMpa() {
        return mpa;
    }

    public void setMpa(Float mpa) {
        this.mpa = mpa;
    }

    public Float getVpa() {
        return vpa;
    }

    public void setVpa(Float vpa) {
        this.vpa = vpa;
    }

    public Float getLipa() {
        return lipa;
    }

    public void setLipa(Float lipa) {
        this.lipa = lipa;
    }

    public Float getSb() {
        return sb;
    }

    public void setSb(Float sb) {
        this.sb = sb;
    }
}
