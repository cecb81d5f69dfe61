/*
 * Holds one consumed macronutrient total as a non-null model, with text fields defaulting to empty
 * strings and the value to zero.
 */
package com.dravatro.aktivocore.data.models.weightloss.dailymeal.data

data class TotalMacroNutritionConsumed(var title: String = "",
                                       var nutrientCode: String = "",
                                       var measuringUnit: String = "",
                                       var measuringValue: Double = 0.0,
                                       var id: String = ""
)
