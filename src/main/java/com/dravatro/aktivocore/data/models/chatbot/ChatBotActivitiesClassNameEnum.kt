/*
 * Three plain chatbot activity constants, each holding only a name and an ordinal.
 */
package com.dravatro.aktivocore.data.models.chatbot

enum class ChatBotActivitiesClassNameEnum {
    FibreSmartChecker,
    MeditationList,
    MindArticleList
}
