/*
 * Gson model of a status-and-message response; either field may be null.
 */
package com.dravatro.aktivocore.network

import com.google.gson.annotations.SerializedName

data class SuccessData(
    @SerializedName("status")
    val status: String?,
    @SerializedName("message")
    val message: String?
)
