/*
 * Parcelable water-intake entry; @Parcelize writes all six constructor properties, with the date
 * and update time kept as strings.
 */
package com.dravatro.aktivocore.data.models.hydration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WaterIntake(
    val refDate: String,
    val updateTime: String,
    val value: Int,
    val total: Int,
    val unit: String,
    val activityType: String
) : Parcelable
