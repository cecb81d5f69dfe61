package com.dravatro.aktivocore.data.models.schemas.personalize.trackerConfig

import com.google.gson.annotations.SerializedName

/**
 * The "trackerConfig" section of the personalization; its settings are under the JSON key "data".
 */
data class TrackerConfigSchema(
    @SerializedName("data") val trackerConfigDataSchema: TrackerConfigDataSchema?
)
