/*
 * Holds one sleep segment mapped by Gson: start and end time strings, a stage value and a stage
 * name, an Integer type, a description and an annotation string. There is no explicit constructor,
 * so the implicit no-argument one leaves every field null until Gson or the setters fill it.
 */
package com.dravatro.aktivocore.data.models.googlefit;

import com.google.gson.annotations.SerializedName;

public class FitSleep {
    @SerializedName("endTime")
    private String endTime;

    @SerializedName("startTime")
    private String startTime;

    /**
     * sleepStageVal and sleepStage are both plain strings; nothing here ties one to the other.
     */
    @SerializedName("sleepStageVal")
    private String sleepStageVal;

    @SerializedName("sleepStage")
    private String sleepStage;

    /**
     * type is a boxed Integer, so a missing JSON key leaves it null, and unboxing it then would
     * throw a NullPointerException.
     */
    @SerializedName("type")
    private Integer type;

    @SerializedName("sleepDesc")
    private String sleepDesc;

    @SerializedName("dataAnnotation")
    private String dataAnnotation;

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

    public String getSleepStageVal() {
        return sleepStageVal;
    }

    public void setSleepStageVal(String sleepStageVal) {
        this.sleepStageVal = sleepStageVal;
    }

    public String getSleepStage() {
        return sleepStage;
    }

    public void setSleepStage(String sleepStage) {
        this.sleepStage = sleepStage;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getSleepDesc() {
        return sleepDesc;
    }

    public void setSleepDesc(String sleepDesc) {
        this.sleepDesc = sleepDesc;
    }

    public String getDataAnnotation() {
        return dataAnnotation;
    }

    public void setDataAnnotation(String dataAnnotation) {
        this.dataAnnotation = dataAnnotation;
    }
}
