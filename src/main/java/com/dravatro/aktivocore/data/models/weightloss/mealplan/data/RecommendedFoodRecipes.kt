/*
 * Describes one food or recipe entry: calories, a consumed flag, serving type and amount,
 * MacroNutrientValues entries, and source and ids, all with defaults.
 */
package com.dravatro.aktivocore.data.models.weightloss.mealplan.data

import java.util.ArrayList

data class RecommendedFoodRecipes(
    var calories : Int = 0,
    var consumed : Boolean = false,
    var servingType : String = "",
    var servingTypeValue : Double = 0.0,
    var macronutrientValue : ArrayList<MacroNutrientValues> = arrayListOf(),
    var foodRecipeId : String = "",
    var sourceType : String = "",
    var Id : String = ""
)
