/*
 * Gson model for a named nutrient total, identified by a code and measured as an integer in a
 * named unit.
 */
package com.dravatro.aktivocore.data.models.weightloss.mealplan.schemas

import com.google.gson.annotations.SerializedName

/**
 * Only the _id key differs from its property name; it maps to id.
 */
data class TotalMacroNutritionSchema (
    @SerializedName("title")
    var title: String? = null,

    @SerializedName("nutrientCode")
    var nutrientCode: String? = null,

    @SerializedName("measuringUnit")
    var measuringUnit: String? = null,

    @SerializedName("measuringValue")
    var measuringValue: Int? = null,

    @SerializedName("_id")
    var id: String? = null
)
