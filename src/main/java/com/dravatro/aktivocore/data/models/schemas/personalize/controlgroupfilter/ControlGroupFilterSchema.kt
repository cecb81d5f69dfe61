/*
 * Gson model pairing a status string with the "data" object, which is parsed as
 * ControlGroupFilterDataSchema.
 */
package com.dravatro.aktivocore.data.models.schemas.personalize.controlgroupfilter

import com.google.gson.annotations.SerializedName

data class ControlGroupFilterSchema(
    @SerializedName("status") val status: String?,
    @SerializedName("data") val controlGroupFilterDataSchema: ControlGroupFilterDataSchema?,
)
