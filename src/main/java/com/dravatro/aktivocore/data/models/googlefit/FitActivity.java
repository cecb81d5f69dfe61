package com.dravatro.aktivocore.data.models.googlefit;

import com.google.gson.annotations.SerializedName;

/**
 * One Google Fit activity segment, sent as the GraphQL GoogleFitActivity. type is the
 * segment's activity code and the times are the segment's own, as ISO strings.
 */
public class FitActivity {
    @SerializedName("startTime")
    private String startTime;

    @SerializedName("endTime")
    private String endTime;

    @SerializedName("type")
    private Integer type;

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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDataAnnotation() {
        return dataAnnotation;
    }

    public void setDataAnnotation(String dataAnnotation) {
        this.dataAnnotation = dataAnnotation;
    }
}
