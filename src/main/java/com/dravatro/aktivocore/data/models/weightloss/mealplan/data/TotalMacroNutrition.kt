/*
 * Pairs a nutrient title and code with a unit, an integer amount and an id.
 */
package com.dravatro.aktivocore.data.models.weightloss.mealplan.data

data class TotalMacroNutrition(
    var title : String = "",
    var nutrientCode : String = "",
    var measuringUnit : String = "",
    var measuringValue : Int = 0,
    var id : String = ""
)
