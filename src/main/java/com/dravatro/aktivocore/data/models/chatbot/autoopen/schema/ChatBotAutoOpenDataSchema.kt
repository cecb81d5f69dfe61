/*
 * Gson maps the JSON key "pathname" into pathName, which stays nullable.
 */
package com.dravatro.aktivocore.data.models.chatbot.autoopen.schema

import com.google.gson.annotations.SerializedName

data class ChatBotAutoOpenDataSchema(
    @SerializedName("pathname")
    val pathName: String?
)
