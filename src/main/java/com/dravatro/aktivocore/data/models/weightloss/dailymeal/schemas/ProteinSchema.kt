/*
 * Carries an optimal protein amount with its lower and upper limits, each nullable and mapped from
 * JSON by Gson.
 */
package com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas

import com.google.gson.annotations.SerializedName

data class ProteinSchema(
    @SerializedName("optimal")
    var optimal: Int? = null,
    @SerializedName("upperLimit")
    var upperLimit: Int? = null,
    @SerializedName("lowerLimit")
    var lowerLimit: Int? = null,
    @SerializedName("_id")
    var id: String? = null
)
