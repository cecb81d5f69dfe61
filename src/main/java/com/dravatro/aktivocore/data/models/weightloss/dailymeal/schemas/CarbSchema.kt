/*
 * Gson model of a carbohydrate range as integer optimal, upper and lower limits, with id read from
 * the "_id" key.
 */
package com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas

import com.google.gson.annotations.SerializedName

data class CarbSchema(@SerializedName("optimal") var optimal: Int? = null,
                      @SerializedName("upperLimit") var upperLimit: Int? = null,
                      @SerializedName("lowerLimit") var lowerLimit: Int? = null,
                      @SerializedName("_id") var id: String? = null
)
