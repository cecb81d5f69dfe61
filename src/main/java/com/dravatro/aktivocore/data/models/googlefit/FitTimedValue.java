package com.dravatro.aktivocore.data.models.googlefit;

import com.google.gson.annotations.SerializedName;

/**
 * A value over one time bucket, sent as the GraphQL TimedValue. Times are ISO strings; the value is boxed so an unset
 * value reads as null (callers print it with toString()).
 */
public class FitTimedValue {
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
