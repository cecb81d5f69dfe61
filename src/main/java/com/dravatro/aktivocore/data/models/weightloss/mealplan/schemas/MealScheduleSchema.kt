/*
 * Gson model for one meal schedule, which nests its recommended recipes as
 * RecommendedFoodRecipesSchema entries.
 */
package com.dravatro.aktivocore.data.models.weightloss.mealplan.schemas

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a missing JSON key keeps that default; the
 * recommendedFoodRecipes key fills recommendedFoodRecipesList, and _id fills id.
 */
data class MealScheduleSchema (
    @SerializedName("scheduleType")
    var scheduleType: String? = null,

    @SerializedName("scheduleTypeCode")
    var scheduleTypeCode: String? = null,

    @SerializedName("totalCalories")
    var totalCalories: Int? = null,

    @SerializedName("recommendedFoodRecipes")
    var recommendedFoodRecipesList: ArrayList<RecommendedFoodRecipesSchema> = ArrayList(),

    @SerializedName("_id")
    var id: String? = null,
)
