/*
 * Gson mapping that reads a notification payload's JSON "id" key into notificationActivityId.
 */
package com.dravatro.aktivocore.data.models.notification.schemas

import com.google.gson.annotations.SerializedName

data class NotificationPayload(
    @SerializedName("id") val notificationActivityId: String?,
)
