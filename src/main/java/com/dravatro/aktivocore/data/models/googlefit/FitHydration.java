package com.dravatro.aktivocore.data.models.googlefit;

import com.google.gson.annotations.SerializedName;

/**
 * A day's water intake in litres. Times are the day bucket's bounds as ISO strings; the value is
 * boxed because callers print it with toString().
 */
public class FitHydration {
    @SerializedName("startTime")
    private String startTime;

    @SerializedName("endTime")
    private String endTime;

    @SerializedName("dataAnnotation")
    private String dataAnnotation;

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

    public String getDataAnnotation() {
        return dataAnnotation;
    }

    public void setDataAnnotation(String dataAnnotation) {
        this.dataAnnotation = dataAnnotation;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }
}
