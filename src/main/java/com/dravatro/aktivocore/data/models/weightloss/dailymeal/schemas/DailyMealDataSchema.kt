/*
 * Models a member's meal record for one day, as parsed by Gson. Goal macros, goal calories,
 * per-nutrient totals and per-schedule meal intake are nested in their own schema types.
 */
package com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin gives the class a no-argument constructor.
 * A key absent from the JSON therefore keeps its default: the two goal objects become fresh empty
 * instances and the two lists become empty ArrayLists rather than null, while every other field
 * stays null. The keys "_id" and "__v" land in id and _v.
 */
data class DailyMealDataSchema(
    @SerializedName("goalMacros")
    var goalMacrosSchema: GoalMacrosSchema? = GoalMacrosSchema(),
    @SerializedName("_id")
    var id: String? = null,
    @SerializedName("memberId")
    var memberId: String? = null,
    @SerializedName("totalCaloriesConsumed")
    var totalCaloriesConsumed: Double? = null,
    @SerializedName("burnedCalories")
    var burnedCalories: Int? = null,
    @SerializedName("goalCalories")
    var goalCaloriesSchema: GoalCaloriesSchema? = GoalCaloriesSchema(),
    @SerializedName("totalMacroNutritionConsumed")
    var totalMacroNutritionConsumedSchema: ArrayList<TotalMacroNutritionConsumedSchema> = ArrayList(),
    @SerializedName("intakeMealByDaySchedule")
    var intakeMealByDayScheduleSchema: ArrayList<IntakeMealByDayScheduleSchema> = ArrayList(),
    @SerializedName("dayNumber")
    var dayNumber: Int? = null,
    @SerializedName("mealPlanId")
    var mealPlanId: String? = null,
    @SerializedName("refDate")
    var refDate: String? = null,
    @SerializedName("activityLevel")
    var activityLevel: String? = null,
    @SerializedName("createdAt")
    var createdAt: String? = null,
    @SerializedName("updatedAt")
    var updatedAt: String? = null,
    @SerializedName("__v")
    var _v: Int? = null
)
