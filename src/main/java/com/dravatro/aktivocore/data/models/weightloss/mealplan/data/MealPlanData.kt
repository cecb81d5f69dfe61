/*
 * Describes a meal plan: calorie and macronutrient goals, tags, a date range and per-day meal
 * schedules, all mutable.
 */
package com.dravatro.aktivocore.data.models.weightloss.mealplan.data

/**
 * Every field has a default, so a no-argument constructor exists; copy() is shallow, so a copy
 * shares these lists with the original.
 */
data class MealPlanData(
    var id: String = "",
    var memberId: String = "",
    var companyId: String = "",
    var createdBy: String = "",
    var goalCalories: Int = 0,
    var goalMacroNutritionList: ArrayList<GoalMacroNutrition> = arrayListOf(),
    var mealType: String = "",
    var tags: ArrayList<String> = arrayListOf(),
    var startDate: String = "",
    var endDate: String = "",
    var setSeqNumber: Int = 0,
    var mealScheduleByDayList: ArrayList<MealScheduleByDay> = arrayListOf(),
    var createdAt: String = "",
    var updatedAt: String = "",
    var _v: Int = 0
)
