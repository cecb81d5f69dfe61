/*
 * Holds one nutrient's title, code, measuring unit, amount and id, with empty or 0.0 defaults.
 */
package com.dravatro.aktivocore.data.models.weightloss.dailymeal.data

data class CalcMacroNutrition(
    var title: String = "",
    var nutrientCode: String = "",
    var measuringUnit: String = "",
    var measuringValue: Double = 0.0,
    var id:String = ""
)
