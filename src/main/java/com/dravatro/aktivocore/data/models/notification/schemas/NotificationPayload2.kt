/*
 * Gson mapping of a notification payload with short JSON keys (memId, pId, pType, pLabel) renamed
 * to readable properties; absent keys become null.
 */
package com.dravatro.aktivocore.data.models.notification.schemas

import com.google.gson.annotations.SerializedName

data class NotificationPayload2(
    // notificationType --> pType, notificationLabel --> pLabel, notificationId --> pId
    @SerializedName("memId") val userId: String?,
    @SerializedName("pId") val notificationId: String?,
    @SerializedName("pType") val notificationType: String?,
    @SerializedName("pLabel") val notificationLabel: String?,
)
