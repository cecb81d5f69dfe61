/*
 * Gson model for one recommended recipe inside a meal schedule. It holds calories, serving
 * details, a consumed flag and a list of MacroNutrientValuesSchema entries.
 */
package com.dravatro.aktivocore.data.models.weightloss.mealplan.schemas

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys macronutrientValues and _id map to macronutrientValueSchemaList and id; every
 * other key matches its property name.
 */
data class RecommendedFoodRecipesSchema (
    @SerializedName("calories")
    var calories: Int? = null,

    @SerializedName("consumed")
    var consumed: Boolean? = null,

    @SerializedName("servingType")
    var servingType: String? = null,

    @SerializedName("servingTypeValue")
    var servingTypeValue: Double? = null,

    @SerializedName("macronutrientValues")
    var macronutrientValueSchemaList: ArrayList<MacroNutrientValuesSchema> = ArrayList(),

    @SerializedName("foodRecipeId")
    var foodRecipeId: String? = null,

    @SerializedName("sourceType")
    var sourceType: String? = null,

    @SerializedName("_id")
    var id: String? = null,
)
