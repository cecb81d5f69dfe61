/*
 * Gson model of one macronutrient entry, where every field is nullable and defaults to null when
 * the JSON leaves its key out.
 */
package com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "_id" fills id, and each other property reads the key of the same name.
 */
data class CalcMacroNutritionSchema(@SerializedName("title") var title: String? = null,
                                    @SerializedName("nutrientCode") var nutrientCode: String? = null,
                                    @SerializedName("measuringUnit") var measuringUnit: String? = null,
                                    @SerializedName("measuringValue") var measuringValue: Double? = null,
                                    @SerializedName("_id") var id: String? = null
)
