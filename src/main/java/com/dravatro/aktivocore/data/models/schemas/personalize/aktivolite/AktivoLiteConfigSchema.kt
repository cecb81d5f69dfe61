/*
 * Gson model for a JSON config object whose keys map one-to-one onto nullable properties, with its
 * "data" object parsed as AktivoLiteConfigCardsSchema.
 */
package com.dravatro.aktivocore.data.models.schemas.personalize.aktivolite

import com.google.gson.annotations.SerializedName

/**
 * Any key missing from the JSON leaves its property null, and createdAt and updatedAt stay raw
 * strings with no date parsing.
 */
data class AktivoLiteConfigSchema(

    @SerializedName("level") val level: Int?,
    @SerializedName("status") val status: String?,
    @SerializedName("code") val code: String?,
    @SerializedName("version") val version: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("data") val data: AktivoLiteConfigCardsSchema?,
    @SerializedName("createdAt") val createdAt: String?,
    @SerializedName("updatedAt") val updatedAt: String?,
    @SerializedName("id") val id: String?
)
