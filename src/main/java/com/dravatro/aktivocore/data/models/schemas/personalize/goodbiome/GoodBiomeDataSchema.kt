package com.dravatro.aktivocore.data.models.schemas.personalize.goodbiome

import com.google.gson.annotations.SerializedName

/**
 * Both fields are null when the keys are absent.
 */
data class GoodBiomeDataSchema(
    @SerializedName("isGoodBiomeEnabled") val isGoodBiomeEnabled: Boolean?,
    @SerializedName("pwaLink") val pwaLink: String?
)
