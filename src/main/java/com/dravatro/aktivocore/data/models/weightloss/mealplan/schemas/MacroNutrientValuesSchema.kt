/*
 * Gson model of one nutrient amount, with the JSON key "_id" read into id; unlike
 * GoalMacroNutritionSchema it pairs a whole-number measuringSize with a fractional measuringValue,
 * and every field is nullable with a null default.
 */
package com.dravatro.aktivocore.data.models.weightloss.mealplan.schemas

import com.google.gson.annotations.SerializedName

data class MacroNutrientValuesSchema(

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("nutrientCode")
    var nutrientCode: String? = null,

    @SerializedName("measuringUnit")
    var measuringUnit: String? = null,

    @SerializedName("measuringSize")
    var measuringSize: Int? = null,

    @SerializedName("measuringValue")
    var measuringValue: Double? = null,

    @SerializedName("_id")
    var id: String? = null,
)
