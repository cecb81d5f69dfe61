/*
 * Gson model of one nutrient goal: title, nutrient code, unit and a whole-number target value,
 * with the JSON key "_id" read into id; keys missing from the JSON leave their fields null.
 */
package com.dravatro.aktivocore.data.models.weightloss.mealplan.schemas

import com.google.gson.annotations.SerializedName

data class GoalMacroNutritionSchema(
    @SerializedName("title")
    var title: String? = null,

    @SerializedName("nutrientCode")
    var nutrientCode: String? = null,

    @SerializedName("measuringUnit")
    var measuringUnit: String? = null,

    @SerializedName("measuringValue")
    var measuringValue: Int? = null,

    @SerializedName("_id")
    var id: String? = null,
)
