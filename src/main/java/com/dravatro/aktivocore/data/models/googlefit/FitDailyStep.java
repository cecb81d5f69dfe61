/*
 * Holds one daily step total for Gson mapping: a refDate string, startTz and endTz strings, and a
 * Float value.
 */
package com.dravatro.aktivocore.data.models.googlefit;

import com.google.gson.annotations.SerializedName;

public class FitDailyStep{
  /**
   * Each SerializedName repeats its field name, so the JSON keys stay fixed even if a Java field
   * is renamed while its annotation is kept.
   */
  @SerializedName("refDate")
  private String refDate;
  @SerializedName("startTz")
  private String startTz;
  @SerializedName("endTz")
  private String endTz;
  @SerializedName("value")
  private Float value;

  /**
   * The no-argument constructor leaves all four fields null; Gson can use it to create the object
   * before filling the fields from JSON.
   */
  public FitDailyStep(){}
  public FitDailyStep(String refDate, String startTz, String endTz, Float value) {
    this.refDate = refDate;
    this.startTz = startTz;
    this.endTz = endTz;
    this.value = value;
  }

  public String getRefDate() {
    return refDate;
  }

  public void setRefDate(String refDate) {
    this.refDate = refDate;
  }

  public String getStartTz() {
    return startTz;
  }

  public void setStartTz(String startTz) {
    this.startTz = startTz;
  }

  public String getEndTz() {
    return endTz;
  }

  public void setEndTz(String endTz) {
    this.endTz = endTz;
  }

  public Float getValue() {
    return value;
  }

  public void setValue(Float value) {
    this.value = value;
  }
}
