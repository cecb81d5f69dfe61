package com.dravatro.aktivocore.network.sources

import com.dravatro.aktivocore.data.models.chatbot.autoopen.schema.ChatBotAutoOpenDataSchema
import com.dravatro.aktivocore.network.ApiResponse
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 *
 * Interface for accessing Chat Bot Related APIs endpoints
 */

interface ChatBotApiSource {

    /*
     * POST Api for fetching Chat Bot AutoOpen Data
     * */

    @POST("api/chatbot/autoopen")
    suspend fun getChatBotAutoOpenData(@Body jsonObject: JsonObject): ApiResponse<ChatBotAutoOpenDataSchema>
}
