/*
 * Weight unit values, with a parser that returns Unknown for any name that matches no constant.
 */
package com.dravatro.aktivocore.data.models.userprofile.enums

enum class WeightUnit {
    WEIGHT_UNIT_KG,
    WEIGHT_UNIT_LBS,
    Unknown
    ;

    companion object {
        fun safeValueOf(value: String): WeightUnit {
            return try {
                // Case-sensitive, so "weight_unit_kg" logs a stack trace and gives Unknown.
                valueOf(value)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                Unknown
            }
        }
    }
}
