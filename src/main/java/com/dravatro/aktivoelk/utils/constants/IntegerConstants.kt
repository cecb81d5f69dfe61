/*
 * Holds one shared compile-time request timeout constant.
 */
package com.dravatro.aktivoelk.utils.constants

class IntegerConstants {
    companion object {
        /**
         * Evaluates to the Long 120; the unit is not stated.
         */
        const val REQUEST_TIMEOUT = 2 * 60L
    }
}
