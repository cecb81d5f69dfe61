/*
 * Gson mapping of notification settings JSON; it has the same fields as NotificationSettingsData,
 * all nullable, plus createdAt and updatedAt kept as unparsed strings.
 */
package com.dravatro.aktivocore.data.models.notification.schemas

import com.google.gson.annotations.SerializedName

data class NotificationSettingsSchema(
    @SerializedName("platform") val platform: String?,
    @SerializedName("authStatus") val authStatus: Int?,
    @SerializedName("notificationChannels") val notificationChannels: ArrayList<NotificationChannelSettingsSchema>?,
    @SerializedName("createdAt") val createdAt: String?,
    @SerializedName("updatedAt") val updatedAt: String?
)
