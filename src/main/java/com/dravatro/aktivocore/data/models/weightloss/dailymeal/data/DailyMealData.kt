/*
 * Holds a daily meal record for a member: calories consumed and burned, goal targets, consumed
 * macro totals and meal schedule entries, with every field mutable and defaulted.
 */
package com.dravatro.aktivocore.data.models.weightloss.dailymeal.data

/**
 * Default expressions run on each construction, so each instance gets its own empty lists and goal
 * objects instead of sharing them.
 */
data class DailyMealData(
    var goalMacros: GoalMacros = GoalMacros(),
    var id: String = "",
    var memberId: String = "",
    var totalCaloriesConsumed: Double = 0.0,
    var burnedCalories: Int = 0,
    var goalCalories: GoalCalories = GoalCalories(),
    var totalMacroNutritionConsumed: ArrayList<TotalMacroNutritionConsumed> = arrayListOf(),
    var intakeMealByDaySchedule: ArrayList<IntakeMealByDaySchedule> = arrayListOf(),
    var dayNumber: Int = 0,
    var mealPlanId: String = "",
    var refDate: String = "",
    var activityLevel: String = "",
    var createdAt: String = "",
    var updatedAt: String = "",
    var _v: Int = 0
)
