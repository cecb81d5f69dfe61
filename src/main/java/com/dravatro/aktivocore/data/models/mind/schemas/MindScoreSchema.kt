package com.dravatro.aktivocore.data.models.mind.schemas

import com.google.gson.annotations.SerializedName

/** MindScoreSchema
 *
 * object schema based on consumed JSON data
 */


data class MindScoreSchema(
    @SerializedName("entityId")
    val entityId: String?,
    @SerializedName("score")
    val score: Int?,
    @SerializedName("refDate")
    val refDate: String?,
    @SerializedName("risk")
    val risk: String?,
    @SerializedName("createdAt")
    val createdAt: String?

)
