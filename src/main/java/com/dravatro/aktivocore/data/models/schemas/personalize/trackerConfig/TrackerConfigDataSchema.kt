package com.dravatro.aktivocore.data.models.schemas.personalize.trackerConfig

import com.google.gson.annotations.SerializedName

/**
 * The third-party trackers the company offers; null when the key is absent.
 */
data class TrackerConfigDataSchema(
    @SerializedName("supportedTrackers") val supportedTrackersListSchema: List<SupportedTrackerSchema>?
)
