package com.dravatro.aktivocore.utils

/**
 * Aspect ratio (width_height) a picked image is to be cropped to.
 */
enum class MediaPickerImageRatioEnum {
    ONE_ONE_1_1
}
