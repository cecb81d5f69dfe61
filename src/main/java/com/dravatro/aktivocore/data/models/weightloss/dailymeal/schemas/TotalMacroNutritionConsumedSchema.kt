/*
 * Records one consumed nutrient total, with its title, code, unit and numeric amount, as mapped
 * from JSON by Gson.
 */
package com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas

import com.google.gson.annotations.SerializedName

/**
 * Each field is nullable and stays null when the JSON omits it.
 */
data class TotalMacroNutritionConsumedSchema(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("nutrientCode")
    var nutrientCode: String? = null,
    @SerializedName("measuringUnit")
    var measuringUnit: String? = null,
    @SerializedName("measuringValue")
    var measuringValue: Double? = null,
    @SerializedName("_id")
    var id: String? = null
)
