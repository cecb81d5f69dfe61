/*
 * One heart-rate stats entry: a reference date kept as the raw JSON string, and a boxed integer
 * value.
 */
package com.dravatro.aktivocore.data.models.schemas.heartrate;

import com.google.gson.annotations.SerializedName;

public class HeartRateStatsSchema {

    @SerializedName("refDate")
    private String refDate;

    /**
     * Integer rather than int, so a missing or JSON null value reads back as null, and a caller
     * that unboxes it must check for null first.
     */
    @SerializedName("value")
    private Integer value;

    public HeartRateStatsSchema(String refDate, Integer value) {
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
