/*
 * Five languages, each tied to its two-letter ISO 639-1 code.
 */
package com.dravatro.aktivocore.data.models.enums

enum class LanguageCodeEnum(val code: String) {
    ENGLISH("en"),
    CHINESE("zh"),
    JAPANESE("ja"),
    THAI("th"),
    MALAY("ms"),
}
