/*
 * Holds one key and annotation pair for Gson mapping, tagged with the fixed source Android.
 */
package com.dravatro.aktivocore.data.models.googlefit;

import com.google.gson.annotations.SerializedName;

public class FitDataAnnotation {
  @SerializedName("annotationSource")
  private final String annotationSource;

  @SerializedName("annotationKey")
  private String annotationKey;

  @SerializedName("annotation")
  private String annotation;

  public FitDataAnnotation(String annotationKey, String annotation) {
    this.annotationSource = "Android";
    this.annotationKey = annotationKey;
    this.annotation = annotation;
  }

  public String getAnnotationKey() {
    return annotationKey;
  }

  public void setAnnotationKey(String annotationKey) {
    this.annotationKey = annotationKey;
  }

  public String getAnnotation() {
    return annotation;
  }

  public void setAnnotation(String annotation) {
    this.annotation = annotation;
  }

  public String getAnnotationSource() {
    return "Android";
  }
}
