/*
 * Three permission states: Google Fit, plus denied and permanently-denied activity recognition.
 */
package com.dravatro.aktivocore.data.models.enums

enum class PermissionEnum {
    GOOGLE_FIT,
    ACTIVITY_RECOGNITION_PERMANENTLY_DENIED,
    ACTIVITY_RECOGNITION_DENIED
}
