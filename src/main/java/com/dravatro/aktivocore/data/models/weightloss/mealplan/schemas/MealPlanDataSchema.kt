/*
 * Holds one meal plan as Gson reads it from JSON, and each @SerializedName ties a property to its
 * wire key, so Kotlin names such as mealScheduleByDaySchemaList can differ from the JSON keys.
 * Day-by-day schedules and goal macros arrive as nested lists. Every parameter has a default, so
 * Kotlin also emits a no-argument constructor, and a key missing from the JSON leaves null or an
 * empty list.
 */
package com.dravatro.aktivocore.data.models.weightloss.mealplan.schemas

import com.google.gson.annotations.SerializedName

/**
 * The dates and timestamps stay raw strings because nothing here parses them.
 */
data class MealPlanDataSchema(
    @SerializedName("_id")
    var id: String? = null,
    @SerializedName("memberId")
    var memberId: String? = null,
    @SerializedName("companyId")
    var companyId: String? = null,
    @SerializedName("createdBy")
    var createdBy: String? = null,
    @SerializedName("goalCalories")
    var goalCalories: Int? = null,
    @SerializedName("goalMacroNutrition")
    var goalMacroNutritionSchemaList: ArrayList<GoalMacroNutritionSchema> = ArrayList(),
    @SerializedName("mealType")
    var mealType: String? = null,
    @SerializedName("tags")
    var tags: ArrayList<String> = ArrayList(),
    @SerializedName("startDate")
    var startDate: String? = null,
    @SerializedName("endDate")
    var endDate: String? = null,
    @SerializedName("setSeqNumber")
    var setSeqNumber: Int? = null,
    @SerializedName("mealScheduleByDay")
    var mealScheduleByDaySchemaList: ArrayList<MealScheduleByDaySchema> = ArrayList(),
    @SerializedName("createdAt")
    var createdAt: String? = null,
    @SerializedName("updatedAt")
    var updatedAt: String? = null,
    @SerializedName("__v")
    var _v: Int? = null
)
