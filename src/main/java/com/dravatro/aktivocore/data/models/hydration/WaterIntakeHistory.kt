/*
 * Parcelable per-date intake record: WaterIntake's fields without updateTime and activityType.
 */
package com.dravatro.aktivocore.data.models.hydration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WaterIntakeHistory(
    val refDate: String,
    val value: Int,
    val total: Int,
    val unit: String
) : Parcelable
