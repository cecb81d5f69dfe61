/*
 * Parcelable hydration goal holding recommended minimum and maximum values, an actual value and a
 * single unit, stored exactly as passed in.
 */
package com.dravatro.aktivocore.data.models.hydration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WaterIntakeRecommendations(
    val goalType: String,
    val minRecomValue: Int,
    val maxRecomValue: Int,
    val unit: String,
    val actualValue: Int,
    val id: String
) : Parcelable
