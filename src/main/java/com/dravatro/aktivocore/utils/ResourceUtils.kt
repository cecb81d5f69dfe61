/*
 * Converts between dp and px using the system display density, truncating toward zero.
 */
package com.dravatro.aktivocore.utils

import android.content.res.Resources

object ResourceUtils {

    fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().getDisplayMetrics().density).toInt()
    }

    fun pxToDp(px: Int): Int {
        return (px / Resources.getSystem().getDisplayMetrics().density).toInt()
    }
}
