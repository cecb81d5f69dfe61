package com.dravatro.aktivocore.data.models.sleep;

import com.dravatro.aktivocore.data.models.Stats;

/**
 * A day's time in bed in minutes and its impact on the score. refDate is the day as yyyy-MM-dd.
 */
public class SleepStats extends Stats {

    private Float timeInBed;

    private String impact;

    private String refDate;

    public SleepStats(Float timeInBed, String impact, String refDate) {
        this.timeInBed = timeInBed;
        this.impact = impact;
        this.refDate = refDate;
    }

    public Float getTimeInBed() {
        return timeInBed;
    }

    public String getImpact() {
        return impact;
    }

    public String getRefDate() {
        return refDate;
    }
}
