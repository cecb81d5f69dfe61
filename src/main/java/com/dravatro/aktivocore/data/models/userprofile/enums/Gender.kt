/*
 * Gender values, with a lenient parser for names that come from storage or other systems.
 */
package com.dravatro.aktivocore.data.models.userprofile.enums

enum class Gender {
    Male,
    Female,
    Unknown
    ;

    companion object {
        fun safeValueOf(value: String): Gender {
            return try {
                // The match is exact and case-sensitive, so "male" gives Unknown.
                valueOf(value)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                Unknown
            }
        }
    }
}
