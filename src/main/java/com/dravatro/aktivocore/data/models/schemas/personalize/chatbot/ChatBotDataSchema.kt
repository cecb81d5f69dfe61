/*
 * Gson model for a JSON object's "isEnabled" flag and "pwaLink" string; either may be null.
 */
package com.dravatro.aktivocore.data.models.schemas.personalize.chatbot

import com.google.gson.annotations.SerializedName

data class ChatBotDataSchema(
    @SerializedName("isEnabled") val isEnabled: Boolean?,
    @SerializedName("pwaLink") val pwaLink: String?
)
