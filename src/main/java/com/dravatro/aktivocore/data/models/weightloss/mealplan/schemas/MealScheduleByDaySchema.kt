/*
 * Describes one day of a meal plan as Gson maps it from JSON. Its totals and meals are lists that
 * stay empty rather than null when their keys are missing.
 */
package com.dravatro.aktivocore.data.models.weightloss.mealplan.schemas

import com.google.gson.annotations.SerializedName

data class MealScheduleByDaySchema(
    @SerializedName("dayNumber")
    var dayNumber: Int? = null,
    @SerializedName("totalCalories")
    var totalCalories: Int? = null,
    @SerializedName("totalMacroNutrition")
    var totalMacroNutritionList: ArrayList<TotalMacroNutritionSchema> = ArrayList(),
    @SerializedName("mealSchedule")
    var mealScheduleSchemaList: ArrayList<MealScheduleSchema> = ArrayList(),
    @SerializedName("_id")
    var id: String? = null,
)
