/*
 * Describes one tracker the app can handle. Every field has a default, so a missing value becomes
 * an empty name, the unknown code, Inactive status and the unknown type.
 */
package com.dravatro.aktivocore.data.models.personalize.trackerconfig

import com.dravatro.aktivocore.data.models.personalize.enums.StatusEnum
import com.dravatro.aktivocore.data.models.personalize.trackerconfig.enums.SupportedTrackerCodeEnum
import com.dravatro.aktivocore.data.models.personalize.trackerconfig.enums.SupportedTrackerTypeEnum

data class SupportedTracker(

    var name: String = "",
    var code: SupportedTrackerCodeEnum = SupportedTrackerCodeEnum.unknown,
    var status: StatusEnum = StatusEnum.Inactive,
    var type: SupportedTrackerTypeEnum = SupportedTrackerTypeEnum.unknown
)
