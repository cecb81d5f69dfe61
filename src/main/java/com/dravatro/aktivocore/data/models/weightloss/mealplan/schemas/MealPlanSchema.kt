/*
 * Wraps the plan under the JSON key "data"; a missing key keeps an empty plan.
 */
package com.dravatro.aktivocore.data.models.weightloss.mealplan.schemas

import com.google.gson.annotations.SerializedName

data class MealPlanSchema(
    @SerializedName("data")
    val data: MealPlanDataSchema? = MealPlanDataSchema()
)
