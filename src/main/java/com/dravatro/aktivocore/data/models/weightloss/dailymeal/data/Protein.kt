/*
 * Holds an optimal protein target with upper and lower limits, shaped like GoalCalories.
 */
package com.dravatro.aktivocore.data.models.weightloss.dailymeal.data

data class Protein(
    var optimal: Int = 0,
    var upperLimit: Int = 0,
    var lowerLimit: Int = 0,
    var id: String = ""
)
