/*
 * Gson model of the nested error object, with a code and a message.
 */
package com.dravatro.aktivocore.network

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Either field stays null when its key is absent from the JSON.
 */
data class ErrorSchema(
    @SerializedName("code")
    @Expose
    var code: String?,
    @SerializedName("message")
    @Expose
    var message: String?
)
