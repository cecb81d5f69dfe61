package com.dravatro.aktivocore.data.models.heartrate;

import com.dravatro.aktivocore.data.models.Stats;

/**
 * A day's heart rate in beats per minute; the map it is returned in is keyed by the day.
 */
public class HeartRateStats extends Stats {

    private Integer value;

    public HeartRateStats(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
