/*
 * Holds one macronutrient entry parsed by Gson, with @SerializedName tying each property to its
 * JSON key.
 */
package com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var defaulting to null, so a key missing from the JSON leaves that
 * property null.
 */
data class DMMacroNutrientValuesSchema(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("nutrientCode")
    var nutrientCode: String? = null,
    @SerializedName("measuringUnit")
    var measuringUnit: String? = null,
    @SerializedName("measuringSize")
    var measuringSize: Double? = null,
    @SerializedName("measuringValue")
    var measuringValue: Double? = null,
    @SerializedName("_id")
    var id: String? = null
)
