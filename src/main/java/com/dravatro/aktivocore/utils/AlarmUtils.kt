package com.dravatro.aktivocore.utils

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock

import com.dravatro.aktivocore.receivers.RestartServiceReceiver
import com.dravatro.aktivocore.services.ExtraSensoryService

/**
 * Runs ExtraSensoryService on an alarm: a repeating alarm wakes RestartServiceReceiver, which
 * starts the service again when the system has stopped it.
 */
object AlarmUtils {
    private const val RESTART_REQUEST_CODE = 40300
    private const val RESTART_INTERVAL_MILLIS = AlarmManager.INTERVAL_FIFTEEN_MINUTES

    /**
     * Starts the service now (through the receiver, which checks for a user first) and sets the
     * repeating restart alarm; calling it again replaces the alarm.
     */
    @JvmStatic
    fun registerSensorService(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setInexactRepeating(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + RESTART_INTERVAL_MILLIS,
            RESTART_INTERVAL_MILLIS,
            restartIntent(context)
        )
        context.sendBroadcast(Intent(context, RestartServiceReceiver::class.java))
    }

    /**
     * Cancels the restart alarm and stops the service.
     */
    @JvmStatic
    fun unregisterSensorService(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(restartIntent(context))
        context.stopService(Intent(context, ExtraSensoryService::class.java))
    }

    /**
     * Whether a service of this class runs in this app (the platform lists the caller's own).
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return activityManager.getRunningServices(Int.MAX_VALUE)
            .any { it.service.className == serviceClass.name }
    }

    private fun restartIntent(context: Context): PendingIntent = PendingIntent.getBroadcast(
        context, RESTART_REQUEST_CODE, Intent(context, RestartServiceReceiver::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
}
