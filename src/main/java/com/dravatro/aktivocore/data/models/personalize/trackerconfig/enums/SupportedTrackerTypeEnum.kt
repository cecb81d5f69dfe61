/*
 * Lists the tracker kinds, with unknown as the fallback when safeValueOf cannot match a string.
 */
package com.dravatro.aktivocore.data.models.personalize.trackerconfig.enums

enum class SupportedTrackerTypeEnum {

    mobileTracker,
    wearableTracker,
    unknown;

    companion object {
        fun safeValueOf(value: String): SupportedTrackerTypeEnum {

            return try {
                valueOf(value)
            } catch (e: IllegalArgumentException) {
                // Unlike the code enum, an unmatched string also prints its stack trace.
                e.printStackTrace()
                unknown
            }
        }
    }
}
