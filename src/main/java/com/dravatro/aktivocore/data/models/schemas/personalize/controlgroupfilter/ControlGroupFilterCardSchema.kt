/*
 * Gson model for one card's data-collection settings: a force flag, a text description and a
 * duration in days.
 */
package com.dravatro.aktivocore.data.models.schemas.personalize.controlgroupfilter

import com.google.gson.annotations.SerializedName

/**
 * No defaults are set here; a missing key leaves its property null.
 */
data class ControlGroupFilterCardSchema(
    @SerializedName("forceDataCollection") val forceDataCollection: Boolean?,
    @SerializedName("dataCollectionDurationDesc") val dataCollectionDurationDesc: String?,
    @SerializedName("dataCollectionDurationInDays") val dataCollectionDurationInDays: Int?
)
