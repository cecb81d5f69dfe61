/*
 * Groups the lists that make up one batch of fit readings: activities, steps, daily steps, sleep,
 * heart rate, extra sensor data and data annotations. Three constructors each fill a different
 * subset and leave the rest null, and dataAnnotationList is set only through its setter. Callers
 * must therefore null-check any list that their constructor did not take. Getters return the
 * stored list itself, so changes made through a returned list alter this object.
 */
package com.dravatro.aktivocore.data.models.googlefit;

import com.dravatro.aktivocore.data.models.motionsensors.ExtraSensorData;

import java.util.List;

public class FitData {
  private List<FitActivity> fitActivityList;
  private List<FitStep> fitStepList;
  private List<FitSleep> fitSleepList;
  private List<FitHearRate> fitHearRateList;
  private List<FitDailyStep> fitDailyStepList;
  private List<ExtraSensorData> extraSensorDataList;
  private List<FitDataAnnotation> dataAnnotationList;


  /**
   * Sets only activities, steps, sleep and heart rate; daily steps, extra sensor data and
   * annotations stay null.
   */
  public FitData(List<FitActivity> fitActivityList,
                 List<FitStep> fitStepList, List<FitSleep> fitSleepList,
                 List<FitHearRate> fitHearRateList) {
    this.fitActivityList = fitActivityList;
    this.fitStepList = fitStepList;
    this.fitSleepList = fitSleepList;
    this.fitHearRateList = fitHearRateList;
  }

  /**
   * Adds daily steps to the four-list form; extra sensor data and annotations stay null.
   */
  public FitData(List<FitActivity> fitActivityList,
                 List<FitStep> fitStepList, List<FitSleep> fitSleepList,
                 List<FitHearRate> fitHearRateList,
                 List<FitDailyStep> fitDailyStepList) {
    this.fitActivityList = fitActivityList;
    this.fitStepList = fitStepList;
    this.fitSleepList = fitSleepList;
    this.fitHearRateList = fitHearRateList;
    this.fitDailyStepList = fitDailyStepList;
  }

  /**
   * Parameter order differs from the other constructors: daily steps come third, before sleep, so
   * positional arguments must follow this order. Annotations stay null.
   */
  public FitData(
    List<FitActivity> fitActivityList,
    List<FitStep> fitStepList,
    List<FitDailyStep> fitDailyStepList,
    List<FitSleep> fitSleepList,
    List<FitHearRate> fitHearRateList,
    List<ExtraSensorData> extraSensorDataList) {
    this.fitActivityList = fitActivityList;
    this.fitStepList = fitStepList;
    this.fitDailyStepList = fitDailyStepList;
    this.fitSleepList = fitSleepList;
    this.fitHearRateList = fitHearRateList;
    this.extraSensorDataList = extraSensorDataList;
  }

  public List<FitActivity> getFitActivityList() {
    return fitActivityList;
  }

  public void setFitActivityList(
    List<FitActivity> fitActivityList) {
    this.fitActivityList = fitActivityList;
  }

  public List<FitStep> getFitStepList() {
    return fitStepList;
  }

  public void setFitStepList(
    List<FitStep> fitStepList) {
    this.fitStepList = fitStepList;
  }

  public List<FitDailyStep> getFitDailyStepList() {
    return fitDailyStepList;
  }

  public void setFitDailyStepList(
    List<FitDailyStep> fitDailyStepList) {
    this.fitDailyStepList = fitDailyStepList;
  }

  public List<FitSleep> getFitSleepList() {
    return fitSleepList;
  }

  public void setFitSleepList(
    List<FitSleep> fitSleepList) {
    this.fitSleepList = fitSleepList;
  }

  public List<FitHearRate> getFitHearRateList() {
    return fitHearRateList;
  }

  public void setFitHearRateList(
    List<FitHearRate> fitHearRateList) {
    this.fitHearRateList = fitHearRateList;
  }

  public List<ExtraSensorData> getExtraSensorDataList() {
    return extraSensorDataList;
  }

  public void setExtraSensorDataList(
    List<ExtraSensorData> extraSensorDataList) {
    this.extraSensorDataList = extraSensorDataList;
  }

  /**
   * No constructor sets annotations, so this returns null until setDataAnnotationList has been
   * called.
   */
  public List<FitDataAnnotation> getDataAnnotationList() { return dataAnnotationList; }

  public void setDataAnnotationList(List<FitDataAnnotation> dataAnnotationList) {
    this.dataAnnotationList = dataAnnotationList;
  }
}
