/*
 * Mutable holder for one path name, which is never null and defaults to an empty string.
 */
package com.dravatro.aktivocore.data.models.chatbot.autoopen

data class ChatBotAutoOpenData(
    var pathName: String = ""
)
