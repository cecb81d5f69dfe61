package com.dravatro.aktivocore.data.models.schemas.personalize.goodbiome

import com.google.gson.annotations.SerializedName

/**
 * The "goodBiome" section of the personalization; its settings are under the JSON key "data".
 */
data class GoodBiomeConfigSchema(
    @SerializedName("data") val data: GoodBiomeDataSchema?
)
