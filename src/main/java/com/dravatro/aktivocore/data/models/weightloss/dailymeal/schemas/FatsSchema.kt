/*
 * Holds the optimal fat value, its upper and lower limits, and the "_id" key; any absent field
 * stays null.
 */
package com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas

import com.google.gson.annotations.SerializedName

data class FatsSchema(
    @SerializedName("optimal")
    var optimal: Int? = null,
    @SerializedName("upperLimit")
    var upperLimit: Int? = null,
    @SerializedName("lowerLimit")
    var lowerLimit: Int? = null,
    @SerializedName("_id")
    var id: String? = null
)
