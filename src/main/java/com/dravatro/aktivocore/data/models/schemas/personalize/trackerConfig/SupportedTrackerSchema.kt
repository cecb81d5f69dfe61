package com.dravatro.aktivocore.data.models.schemas.personalize.trackerConfig

import com.google.gson.annotations.SerializedName

/**
 * One offered tracker: code as in SupportedTrackerCodeEnum ("fitbit", ...), type as in
 * SupportedTrackerTypeEnum ("wearableTracker", ...), status "Active" or "Inactive". Any field is
 * null when its key is absent.
 */
data class SupportedTrackerSchema(
    @SerializedName("name") val name: String?,
    @SerializedName("code") val code: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("status") val status: String?
)
