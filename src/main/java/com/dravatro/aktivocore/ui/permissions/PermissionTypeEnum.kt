/*
 * Lists the two permission groups plus an Unknown fallback value.
 */
package com.dravatro.aktivocore.ui.permissions

enum class PermissionTypeEnum {
    AllGoogleFitPermissions,
    ActivityRecognitionPermissions,
    Unknown
}
