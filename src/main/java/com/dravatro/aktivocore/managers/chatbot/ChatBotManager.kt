/*
 * Wraps a ChatBotController built from the given context and exposes its auto-open lookup as a
 * blocking call that returns ResultData.
 */
package com.dravatro.aktivocore.managers.chatbot

import android.content.Context
import com.dravatro.aktivocore.controllers.chatbot.ChatBotController
import com.dravatro.aktivocore.data.models.chatbot.autoopen.ChatBotAutoOpenData
import com.dravatro.aktivocore.network.ResultData
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking

class ChatBotManager(
    context: Context,
) {
    val chatBotController = ChatBotController(
        context = context
    )

    fun getChatBotAutoOpenData(
        jsonObject: JsonObject
    ): ResultData<ChatBotAutoOpenData> = runBlocking {
        // Blocks the calling thread until the controller's suspend call returns, and passes the
        // JSON object on unchanged.
        return@runBlocking chatBotController.getChatBotAutoOpenData(
            jsonObject = jsonObject
        )
    }
}
