package com.dravatro.aktivocore.utils

/**
 * Base of an enum's companion that finds a constant by the value it carries, e.g.
 * PwaPermissionEnum.fromValue(3) is CAMERA_PERMISSION_PERMANENTLY_DENIED.
 */
open class EnumCompanion<K, V>(private val valueMap: Map<K, V>) {
    fun fromValue(value: K): V? = valueMap[value]
}
