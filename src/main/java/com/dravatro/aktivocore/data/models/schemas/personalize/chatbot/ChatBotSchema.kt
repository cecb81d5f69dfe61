/*
 * Wraps the JSON "data" object, exposing it under the name chatBotDataSchema.
 */
package com.dravatro.aktivocore.data.models.schemas.personalize.chatbot

import com.google.gson.annotations.SerializedName

data class ChatBotSchema(
    @SerializedName("data") val chatBotDataSchema: ChatBotDataSchema?
)
