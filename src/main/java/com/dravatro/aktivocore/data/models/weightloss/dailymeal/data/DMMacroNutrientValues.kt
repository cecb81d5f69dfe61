/*
 * Holds one macronutrient entry within a consumed food or recipe: title, code, unit, size and
 * value, with empty or zero defaults.
 */
package com.dravatro.aktivocore.data.models.weightloss.dailymeal.data

data class DMMacroNutrientValues(

    var title: String = "",

    var nutrientCode: String = "",

    var measuringUnit: String = "",

    var measuringSize: Double = 0.0,

    var measuringValue: Double = 0.0,

    var id: String = ""
)
