/*
 * Gson model of one consumed food or recipe entry, holding its calories, serving and measuring
 * amounts, source type and the macronutrient values it carries. When built through the Kotlin
 * constructor, the scalar fields default to null and the macronutrient list defaults to a new
 * empty ArrayList.
 */
package com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * The JSON key "macronutrientValues" fills macroNutrientValueSchemaList and "_id" fills id, while
 * every other property reads the key of its own name.
 */
data class ConsumedFoodRecipesSchema(@SerializedName("calories") var calories: Double? = null,
                                     @SerializedName("servingType") var servingType: String? = null,
                                     @SerializedName("servingTypeValue") var servingTypeValue: Double? = null,
                                     @SerializedName("measuringUnit") var measuringUnit: String? = null,
                                     @SerializedName("measuringValue") var measuringValue: Double? = null,
                                     @SerializedName("macronutrientValues") var macroNutrientValueSchemaList: ArrayList<DMMacroNutrientValuesSchema> = ArrayList(),
                                     @SerializedName("foodRecipeId") var foodRecipeId: String? = null,
                                     @SerializedName("sourceType") var sourceType: String? = null,
                                     @SerializedName("_id") var id: String? = null
)
