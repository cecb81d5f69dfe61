/*
 * Gson model of one supplementary reading, filled by setters and written under the keys in its
 * annotations. Unlike the FitTimedValue family it uses startDate and endDate, a String value and a
 * separate valueUnit, so one shape can carry readings of any kind, told apart by dataName.
 */
package com.dravatro.aktivocore.data.models.googlefit;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

/**
 * One supplementary reading (height, weight, meal, ...) as posted to the server. All values
 * are text; attributes stays null for types that have none.
 */
public class FitSupplementaryData {
    @SerializedName("dataName")
    private String dataName;

    @SerializedName("startDate")
    private String startDate;

    @SerializedName("endDate")
    private String endDate;

    /**
     * Text even for numbers, so the caller formats the number and states its unit in valueUnit; a
     * reading of 1.75 with unit m is sent as "1.75" and "m".
     */
    @SerializedName("value")
    private String value;

    @SerializedName("valueUnit")
    private String valueUnit;

    @SerializedName("platform")
    private String platform;

    @SerializedName("dataAnnotation")
    private String dataAnnotation;

    /**
     * Stored and returned as the same map reference, so later changes to the caller's map show
     * here. A null map is left out of the JSON by Gson's default, while an empty map is written as
     * {}.
     */
    @SerializedName("attributes")
    private Map<String, String> attributes;

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueUnit() {
        return valueUnit;
    }

    public void setValueUnit(String valueUnit) {
        this.valueUnit = valueUnit;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDataAnnotation() {
        return dataAnnotation;
    }

    public void setDataAnnotation(String dataAnnotation) {
        this.dataAnnotation = dataAnnotation;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }
}
