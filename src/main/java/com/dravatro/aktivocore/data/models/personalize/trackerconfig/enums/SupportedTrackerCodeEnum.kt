/*
 * Lists the tracker codes; safeValueOf turns a string into one, returning unknown instead of
 * throwing.
 */
package com.dravatro.aktivocore.data.models.personalize.trackerconfig.enums

enum class SupportedTrackerCodeEnum {

    fitbit,
    garmin,
    gfitcloud,
    ouraring,
    unknown;

    companion object {
        /**
         * valueOf is exact and case-sensitive, so "Fitbit" yields unknown.
         */
        fun safeValueOf(value: String): SupportedTrackerCodeEnum {

            return try {
                valueOf(value)
            } catch (e: IllegalArgumentException) {
                unknown
            }
        }
    }
}
