/*
 * Gson mapping of one notification channel; either field is null when its JSON key is absent.
 */
package com.dravatro.aktivocore.data.models.notification.schemas

import com.google.gson.annotations.SerializedName

data class NotificationChannelSettingsSchema(
    @SerializedName("name") val name: String?,
    @SerializedName("status") val status: Int?
)
