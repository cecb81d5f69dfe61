/*
 * Declares one suspending fetch of chatbot auto-open data that takes a Gson JsonObject body and
 * returns the response wrapped in ResultData.
 */
package com.dravatro.aktivocore.data.repositories

import com.dravatro.aktivocore.data.models.chatbot.autoopen.schema.ChatBotAutoOpenDataSchema
import com.dravatro.aktivocore.network.ApiResponse
import com.dravatro.aktivocore.network.ResultData
import com.google.gson.JsonObject

interface ChatBotApiRepository {

    suspend fun getChatBotAutoOpenData(jsonObject: JsonObject): ResultData<out ApiResponse<ChatBotAutoOpenDataSchema>>

}
