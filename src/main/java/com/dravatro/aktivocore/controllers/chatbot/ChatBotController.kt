/*
 * Asks the chatbot repository for auto-open data and maps a successful schema payload into the
 * ChatBotAutoOpenData model through ChatBotMappingUtils. Errors are passed on, tagged with the API
 * that produced them.
 */
package com.dravatro.aktivocore.controllers.chatbot

import android.content.Context

import com.dravatro.aktivocore.data.mappings.ChatBotMappingUtils
import com.dravatro.aktivocore.data.models.chatbot.autoopen.ChatBotAutoOpenData
import com.dravatro.aktivocore.data.models.chatbot.autoopen.schema.ChatBotAutoOpenDataSchema
import com.dravatro.aktivocore.data.repositories.ChatBotApiRepositoryImpl
import com.dravatro.aktivocore.network.ApiEnum
import com.dravatro.aktivocore.network.ResultData
import com.google.gson.JsonObject

import kotlinx.coroutines.coroutineScope

class ChatBotController(val context: Context) {

    private val chatBotApiRepositoryImpl = ChatBotApiRepositoryImpl(context)
    private val chatBotMappingUtils = ChatBotMappingUtils()

    suspend fun getChatBotAutoOpenData(jsonObject: JsonObject): ResultData<ChatBotAutoOpenData> {
        return coroutineScope {
            when (val data = chatBotApiRepositoryImpl.getChatBotAutoOpenData(jsonObject)) {
                is ResultData.Success -> {
                    // The payload is cast to ChatBotAutoOpenDataSchema without a check, so a
                    // payload of any other type throws ClassCastException instead of becoming an
                    // Error result.
                    ResultData.Success(data = chatBotMappingUtils.getChatBotAutoOpenDataFromSchema(data.data.data as ChatBotAutoOpenDataSchema))
                }
                is ResultData.Error -> {
                    // The repository's errorData object is modified in place to name this API,
                    // then wrapped in a new Error.
                    data.errorData.apiEnum = ApiEnum.GET_CHAT_BOT_AUTO_OPEN_DATA_API
                    ResultData.Error(errorData = data.errorData)
                }
            }
        }
    }
}
