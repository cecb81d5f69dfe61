/*
 * Same fields as GoalMacroNutrition plus an Int measuringSize, with measuringValue held as a
 * Double; every default is empty or zero.
 */
package com.dravatro.aktivocore.data.models.weightloss.mealplan.data

data class MacroNutrientValues(
    var title : String = "",
    var nutrientCode : String = "",
    var measuringUnit : String = "",
    var measuringSize : Int = 0,
    var measuringValue: Double = 0.0,
    var id :String = "" )
