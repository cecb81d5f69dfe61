/*
 * Height unit values, with a parser that returns Unknown for any name that matches no constant.
 */
package com.dravatro.aktivocore.data.models.userprofile.enums

enum class HeightUnit {
    HEIGHT_UNIT_FT,
    HEIGHT_UNIT_CM,
    Unknown
    ;

    companion object {
        fun safeValueOf(value: String): HeightUnit {
            return try {
                valueOf(value)
            } catch (e: IllegalArgumentException) {
                // The failure is only printed, never rethrown, so callers always get a value.
                e.printStackTrace()
                Unknown
            }
        }
    }
}
