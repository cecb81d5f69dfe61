/*
 * One scheduled meal with its total calories and recommended recipes; every field defaults to
 * empty or zero.
 */
package com.dravatro.aktivocore.data.models.weightloss.mealplan.data

data class MealSchedule(
    var scheduleType: String = "",
    var scheduleTypeCode: String = "",
    var totalCalories: Int = 0,
    var recommendedFoodRecipes: ArrayList<RecommendedFoodRecipes> = arrayListOf(),
    var id: String = ""
)
