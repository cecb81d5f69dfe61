/*
 * Maps one day's step count from JSON; the constructor and setters let code build or adjust an
 * entry.
 */
package com.dravatro.aktivocore.data.models.schemas.steps;

import com.google.gson.annotations.SerializedName;

/**
 * One day's step count; value is null when the key is missing.
 */
public class StepStatsSchema {

    @SerializedName("refDate")
    private String refDate;

    /**
     * Integer, so unboxing a missing value in arithmetic, such as adding days up, throws unless it
     * is checked first.
     */
    @SerializedName("value")
    private Integer value;

    public StepStatsSchema(String refDate, Integer value) {
        this.refDate = refDate;
        this.value = value;
    }

    public String getRefDate() {
        return refDate;
    }

    public void setRefDate(String refDate) {
        this.refDate = refDate;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
