package com.dravatro.aktivocore.data.models.steps;

import com.dravatro.aktivocore.data.models.Stats;

/**
 * A day's step count. refDate is the day as yyyy-MM-dd.
 */
public class StepStats extends Stats {

    private Integer value;

    private String refDate;

    public StepStats(Integer value, String refDate) {
        this.value = value;
        this.refDate = refDate;
    }

    public Integer getValue() {
        return value;
    }

    public String getRefDate() {
        return refDate;
    }
}
