/*
 * Holds one meal-schedule entry of a day's intake as read from JSON by Gson: calorie totals,
 * nested macro-nutrition and consumed-recipe lists, a skip flag and an id.
 */
package com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so a no-argument constructor exists; the two lists start empty rather
 * than null when the JSON omits them.
 */
data class IntakeMealByDayScheduleSchema(
    @SerializedName("scheduleType")
    var scheduleType: String? = null,
    @SerializedName("scheduleTypeCode")
    var scheduleTypeCode: String? = null,
    @SerializedName("totalCalories")
    var totalCalories: Double? = null,
    @SerializedName("recommendedCalories")
    var recommendedCalories: Int? = null,
    @SerializedName("calcMacroNutrition")
    var calcMacroNutritionSchemaList: ArrayList<CalcMacroNutritionSchema> = arrayListOf(),
    @SerializedName("consumedFoodRecipes")
    var consumedFoodRecipeSchemaList: ArrayList<ConsumedFoodRecipesSchema> = arrayListOf(),
    @SerializedName("skipMeal")
    var skipMeal: Boolean? = null,
    @SerializedName("_id")
    var id: String? = null
)
