/*
 * Mutable nutrient record; every property defaults to empty or zero, so it can be built without
 * arguments.
 */
package com.dravatro.aktivocore.data.models.weightloss.mealplan.data

data class GoalMacroNutrition(
    var title : String = "",
    var nutrientCode : String = "",
    var measuringUnit : String = "",
    var measuringValue : Int = 0,
    var id : String = ""
)
