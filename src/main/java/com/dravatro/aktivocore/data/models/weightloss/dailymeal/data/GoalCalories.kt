/*
 * Holds an optimal value with upper and lower limits, all defaulting to zero.
 */
package com.dravatro.aktivocore.data.models.weightloss.dailymeal.data

data class GoalCalories(
    var optimal: Int = 0,
    var upperLimit: Int = 0,
    var lowerLimit: Int = 0,
    var id: String = ""
)
