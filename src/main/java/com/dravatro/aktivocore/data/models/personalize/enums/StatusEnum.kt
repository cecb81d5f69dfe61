/*
 * Converts a status name to the enum. Any name that matches no constant, including one in the
 * wrong case, becomes Inactive.
 */
package com.dravatro.aktivocore.data.models.personalize.enums

enum class StatusEnum {
    Active, Inactive;

    companion object {
        fun safeValueOf(value: String): StatusEnum {
            return try {
                valueOf(value)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                Inactive
            }
        }
    }
}
