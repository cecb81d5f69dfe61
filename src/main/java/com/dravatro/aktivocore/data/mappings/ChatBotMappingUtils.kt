/*
 * Converts a nullable auto-open schema into ChatBotAutoOpenData and builds a fixed JSON request
 * body. The two methods share no state and can be called in any order.
 */
package com.dravatro.aktivocore.data.mappings

import com.dravatro.aktivocore.data.models.chatbot.autoopen.ChatBotAutoOpenData
import com.dravatro.aktivocore.data.models.chatbot.autoopen.schema.ChatBotAutoOpenDataSchema
import com.google.gson.JsonObject

class ChatBotMappingUtils {

    fun getChatBotAutoOpenDataFromSchema(chatBotAutoOpenDataSchema: ChatBotAutoOpenDataSchema?): ChatBotAutoOpenData {
        val chatBotAutoOpenData = ChatBotAutoOpenData()
        // A null schema leaves the default-constructed object as is, while a schema with a null
        // pathName sets it to an empty string.
        chatBotAutoOpenDataSchema?.let { schema ->
            chatBotAutoOpenData.pathName = schema.pathName ?: ""
        }
        return chatBotAutoOpenData
    }

    fun getChatBotAutoOpenBodyJsonObject(): JsonObject {
        val data = JsonObject()
        // The body carries only this version property.
        data.addProperty("version", "1.0.0")
        return data
    }
}
