/*
 * Gson model of one heart-rate bucket with startTime, endTime and value keys, filled through
 * setters. It does not extend FitTimedValue and has no dataAnnotation key, so code typed to
 * FitTimedValue does not accept it.
 */
package com.dravatro.aktivocore.data.models.googlefit;

import com.google.gson.annotations.SerializedName;

/**
 * A day's average heart rate in beats per minute, a TimedValue like FitStep.
 */
public class FitHearRate {
    @SerializedName("startTime")
    private String startTime;

    @SerializedName("endTime")
    private String endTime;

    /**
     * Boxed, so an unset value stays null, and Gson leaves null fields out by default.
     */
    @SerializedName("value")
    private Float value;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }
}
