/*
 * Three mutable, nullable activity class-name strings, all null until a caller sets them.
 */
package com.dravatro.aktivocore.data.models.chatbot

data class ChatBotCallbackActivitiesClassName(
    var fibreSmartCheckerActivityClassName: String? = null,
    var meditationListActivityClassName: String? = null,
    var mindArticleListActivityClassName: String? = null
)
