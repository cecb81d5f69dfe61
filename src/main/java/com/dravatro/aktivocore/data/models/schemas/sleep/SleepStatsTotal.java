package com.dravatro.aktivocore.data.models.schemas.sleep;

import com.google.gson.annotations.SerializedName;

/**
 * The "total" of a day of sleep: minutes in bed.
 */
public class SleepStatsTotal {

    @SerializedName("timeInBed")
    private Float timeInBed;

    public SleepStatsTotal(Float timeInBed) {
        this.timeInBed = timeInBed;
    }

    public Float getTimeInBed() {
        return timeInBed;
    }

    public void setTimeInBed(Float timeInBed) {
        this.timeInBed = timeInBed;
    }
}
