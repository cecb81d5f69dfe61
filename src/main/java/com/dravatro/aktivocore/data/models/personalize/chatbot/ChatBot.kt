/*
 * Holds a mutable on/off flag and a link string, disabled by default.
 */
package com.dravatro.aktivocore.data.models.personalize.chatbot

data class ChatBot(
    var isEnabled: Boolean = false,
    var pwaLink: String = ""
)
