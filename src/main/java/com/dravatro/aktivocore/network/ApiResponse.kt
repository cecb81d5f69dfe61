package com.dravatro.aktivocore.network

import com.dravatro.aktivocore.data.models.schemas.feed.Metadata
import com.google.gson.annotations.SerializedName

/**
 * The backend's answer envelope: a status ("1" on success), the payload and optional metadata
 * (a total count or a hash). Covariant, so an ApiResponse<X> is also an ApiResponse<X?>.
 */
class ApiResponse<out T>(
    @SerializedName("status")
    val status: String?,
    @SerializedName("data")
    val data: T,
    @SerializedName("metadata")
    val metadata: Metadata?
)
