/*
 * Pairs a schedule type with total calories (a Double) and recommended calories (an Int), macro
 * and consumed-food lists, and a skip flag.
 */
package com.dravatro.aktivocore.data.models.weightloss.dailymeal.data

data class IntakeMealByDaySchedule(
    var scheduleType: String = "",
    var scheduleTypeCode: String = "",
    var totalCalories: Double = 0.0,
    var recommendedCalories: Int = 0,
    var calcMacroNutritionList: ArrayList<CalcMacroNutrition> = arrayListOf(),
    var consumedFoodRecipeList: ArrayList<ConsumedFoodRecipes> = arrayListOf(),
    var skipMeal: Boolean = false,
    var id: String = ""
)
