/*
 * Lists camera and storage permission states as Parcelable constants numbered 0 to 7, each group
 * in the order not determined, granted, denied, permanently denied.
 */
package com.dravatro.aktivocore.utils

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class PwaPermissionEnum(val value: Int) : Parcelable {
    CAMERA_PERMISSION_NOT_DETERMINED(0), // Camera Permission Not Determined
    CAMERA_PERMISSION_GRANTED(1),
    CAMERA_PERMISSION_DENIED(2),
    CAMERA_PERMISSION_PERMANENTLY_DENIED(3),

    STORAGE_PERMISSION_NOT_DETERMINED(4),
    STORAGE_PERMISSION_GRANTED(5),
    STORAGE_PERMISSION_DENIED(6),
    STORAGE_PERMISSION_PERMANENTLY_DENIED(7);

    /**
     * EnumCompanion gets a map from each constant's value to that constant. For example, 5 maps to
     * STORAGE_PERMISSION_GRANTED.
     */
    companion object: EnumCompanion<Int, PwaPermissionEnum>(values().associateBy { it.value })
}
