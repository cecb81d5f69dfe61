/*
 * Implements the chatbot repository by building an API client from the Context at construction.
 * Each request is forwarded to that client's chatbot source through safeApiCall on Dispatchers.IO.
 */
package com.dravatro.aktivocore.data.repositories

import android.content.Context
import com.dravatro.aktivocore.data.models.chatbot.autoopen.schema.ChatBotAutoOpenDataSchema
import com.dravatro.aktivocore.network.AktivoApiClient
import com.dravatro.aktivocore.network.ApiResponse
import com.dravatro.aktivocore.network.ResultData
import com.dravatro.aktivocore.network.safeApiCall
import com.dravatro.aktivocore.network.sources.ChatBotApiSource
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers

class ChatBotApiRepositoryImpl(context: Context) : ChatBotApiRepository {

    /**
     * Resolved once when the repository is constructed, and reused by every call after that.
     */
    private val chatBotApiSource: ChatBotApiSource = AktivoApiClient.newInstance(context).chatBotApiSourceClient

    /**
     * Dropping the out projection narrows the return type, which is still a valid override of the
     * interface.
     */
    override suspend fun getChatBotAutoOpenData(jsonObject: JsonObject): ResultData<ApiResponse<ChatBotAutoOpenDataSchema>> {
        return safeApiCall(Dispatchers.IO) {
            chatBotApiSource.getChatBotAutoOpenData(jsonObject)
        }
    }

}
