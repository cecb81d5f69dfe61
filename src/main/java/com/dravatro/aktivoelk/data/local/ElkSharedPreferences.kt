/*
 * Gives the Elk module a named SharedPreferences store through SharedPreferencesUtils.
 */
package com.dravatro.aktivoelk.data.local

import android.content.Context
import com.dravatro.aktivoelk.utils.SharedPreferencesUtils

open class ElkSharedPreferences(context: Context, sharedPrefName: String) : SharedPreferencesUtils(context, sharedPrefName)
