/*
 * Holds optimal, upper and lower integer limits plus an id, all defaulting to 0 or empty.
 */
package com.dravatro.aktivocore.data.models.weightloss.dailymeal.data

data class Carb(
    var optimal: Int = 0,
    var upperLimit: Int = 0,
    var lowerLimit: Int = 0,
    var id:String = ""
)
