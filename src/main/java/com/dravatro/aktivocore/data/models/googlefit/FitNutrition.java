/*
 * Gson model of one logged meal, built with setters and serialised under the keys in its
 * SerializedName annotations. The keys are set by the annotations, not by the field names, so
 * renaming a field keeps the JSON key, while editing an annotation changes what the receiver sees.
 */
package com.dravatro.aktivocore.data.models.googlefit;

import com.google.gson.annotations.SerializedName;

/**
 * One meal logged in Google Fit on a day. mealType is Google Fit's meal code, boxed because
 * callers print it with toString(); nutrientsMapString is the nutrients map as text.
 */
public class FitNutrition {
    @SerializedName("startTime")
    private String startTime;

    @SerializedName("endTime")
    private String endTime;

    @SerializedName("dataAnnotation")
    private String dataAnnotation;

    @SerializedName("mealType")
    private Integer mealType;

    /**
     * Free text as the caller gives it; nothing here ties it to the nutrients string.
     */
    @SerializedName("foodItem")
    private String foodItem;

    /**
     * A String, not a map: the nutrients are already turned into text, so Gson writes them as one
     * JSON string value rather than a nested object.
     */
    @SerializedName("nutrientsMapString")
    private String nutrientsMapString;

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

    public Integer getMealType() {
        return mealType;
    }

    public void setMealType(Integer mealType) {
        this.mealType = mealType;
    }

    public String getFoodItem() {
        return foodItem;
    }

    public void setFoodItem(String foodItem) {
        this.foodItem = foodItem;
    }

    public String getNutrientsMapString() {
        return nutrientsMapString;
    }

    public void setNutrientsMapString(String nutrientsMapString) {
        this.nutrientsMapString = nutrientsMapString;
    }
}
