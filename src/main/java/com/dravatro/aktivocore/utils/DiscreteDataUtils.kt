package com.dravatro.aktivocore.utils

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

import com.dravatro.aktivocore.data.models.motionsensors.DiscreteData

/**
 * Reads the device state that goes with motion samples and names BatteryManager's codes.
 */
object DiscreteDataUtils {

    /**
     * The state now: the host app's state and the last battery broadcast (a sticky one, so no
     * receiver is left registered).
     */
    @JvmStatic
    fun getDiscreteData(context: Context): DiscreteData {
        val battery: Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = battery?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = battery?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        return DiscreteData(
            DiscreteData.currentAppState,
            if (level >= 0 && scale > 0) level * 100 / scale else -1,
            getBatteryStatusString(battery?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1),
            getPowerSourceString(battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1)
        )
    }

    /**
     * Names a BatteryManager.EXTRA_STATUS value; an unknown or missing (-1) one is "unknown".
     */
    @JvmStatic
    fun getBatteryStatusString(status: Int): String = when (status) {
        BatteryManager.BATTERY_STATUS_CHARGING -> "charging"
        BatteryManager.BATTERY_STATUS_DISCHARGING -> "discharging"
        BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "not_charging"
        BatteryManager.BATTERY_STATUS_FULL -> "full"
        else -> "unknown"
    }

    /**
     * Names a BatteryManager.EXTRA_PLUGGED value: 0 is "battery" (unplugged); an unknown or
     * missing (-1) one is "unknown".
     */
    @JvmStatic
    fun getPowerSourceString(plugged: Int): String = when (plugged) {
        0 -> "battery"
        BatteryManager.BATTERY_PLUGGED_AC -> "ac"
        BatteryManager.BATTERY_PLUGGED_USB -> "usb"
        BatteryManager.BATTERY_PLUGGED_WIRELESS -> "wireless"
        BatteryManager.BATTERY_PLUGGED_DOCK -> "dock"
        else -> "unknown"
    }
}
