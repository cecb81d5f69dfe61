/*
 * Gson model of an error body; the nested "error" object may be null.
 */
package com.dravatro.aktivocore.network

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ErrorDataSchema(
    @SerializedName("error")
    @Expose
    var errorSchema: ErrorSchema?
)
