package com.dravatro.aktivocore.utils

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

object ImageUtils {

    /**
     * Paints the drawable's shape in [color] (its own colours are replaced, its alpha kept). The
     * drawable is mutated first, so other users of the same resource keep their colour.
     */
    fun setColorToSvg(color: Int, drawable: Drawable?) {
        drawable?.mutate()?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
