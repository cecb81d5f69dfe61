/*
 * Holds one meal-plan day: a day number, calorie count, TotalMacroNutrition and MealSchedule
 * lists, and an id, each defaulting to zero or empty.
 */
package com.dravatro.aktivocore.data.models.weightloss.mealplan.data

import java.util.ArrayList

data class MealScheduleByDay(
    var dayNumber : Int = 0,
    var totalCalories : Int = 0,
    var totalMacroNutrition : ArrayList<TotalMacroNutrition> = arrayListOf(),
    var mealSchedule : ArrayList<MealSchedule> = arrayListOf(),
    var id : String = ""
)
