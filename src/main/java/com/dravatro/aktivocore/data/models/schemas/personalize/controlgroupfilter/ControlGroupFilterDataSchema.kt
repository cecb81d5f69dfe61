/*
 * Groups three ControlGroupFilterCardSchema entries read from the JSON keys "fibreScore",
 * "mindScore" and "weight".
 */
package com.dravatro.aktivocore.data.models.schemas.personalize.controlgroupfilter

import com.google.gson.annotations.SerializedName

/**
 * A key absent from the JSON leaves that entry null.
 */
data class ControlGroupFilterDataSchema(
    @SerializedName("fibreScore") val fibreScore: ControlGroupFilterCardSchema?,
    @SerializedName("mindScore") val mindScore: ControlGroupFilterCardSchema?,
    @SerializedName("weight") val weight: ControlGroupFilterCardSchema?
)
