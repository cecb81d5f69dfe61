/*
 * Holds an optimal fibre value with upper and lower limits, zero by default.
 */
package com.dravatro.aktivocore.data.models.weightloss.dailymeal.data

data class Fibre(
    var optimal: Int = 0,
    var upperLimit: Int = 0,
    var lowerLimit: Int = 0,
    var id: String = ""
)
