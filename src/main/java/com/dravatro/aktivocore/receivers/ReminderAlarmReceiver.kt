/*
 * Handles a fired reminder alarm by reading the channel, target class, type, JSON reminder and
 * last scheduled date from the intent extras. It then shows a local notification built from the
 * reminder's title and description. Finally it asks ReminderAlarmManager to schedule the next
 * alarm. Rescheduling sits in a finally block, so it runs whether the notification step succeeds
 * or throws, and the alarm chain continues.
 */
package com.dravatro.aktivocore.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.dravatro.aktivocore.data.models.reminder.Reminder
import com.dravatro.aktivocore.factories.GsonFactory
import com.dravatro.aktivocore.managers.alarmManager.ReminderAlarmManager
import com.dravatro.aktivocore.utils.NotificationUtils
import org.threeten.bp.LocalDate

/**
 * This file containing [ReminderAlarmReceiver] class, which extends [BroadcastReceiver]
 * */

/**
 *
 *Receives intents for the system reminder alarms, shows the reminder notification and reschedules the reminder
 */
class ReminderAlarmReceiver() : BroadcastReceiver() {

    private lateinit var reminderAlarmManager: ReminderAlarmManager

    private val TAG = "ReminderAlarmReceiver"

    override fun onReceive(context: Context?, intent: Intent?) {

        // Returns without showing or rescheduling when either argument is null.
        if (null == context || null == intent) return
        reminderAlarmManager = ReminderAlarmManager(context)

        val notificationUtils = NotificationUtils(context)
        // Truncating the millisecond clock to Int gives a value that changes between calls, so
        // each notification gets its own id; the result may be negative.
        val notificationId: Int = System.currentTimeMillis().toInt()

        val channelId = intent.getStringExtra("notification_channel_id")
        val channelName = intent.getStringExtra("notification_channel_name")
        val className = intent.getStringExtra("notification_class_name_key")
        val reminderString = intent.getStringExtra("reminder")
        // Gson returns null for a null string, and that case is handled below.
        val reminder = GsonFactory.getGson().fromJson(reminderString, Reminder::class.java)
        val type = intent.getIntExtra("notification_type_key", 0)
        val lastScheduledDateString = intent.getStringExtra("lastScheduledDate")
        // Stays null when the extra is absent; otherwise it is parsed as an ISO local date.
        val lastScheduledDate = lastScheduledDateString?.let { LocalDate.parse(it) }

        try {
            if (reminder == null){
                Log.e(TAG, "Reminder is null")
            }else{
                val title = reminder.reminderTitle
                val desc = reminder.reminderDescription
                // build the local reminder notification
                val notification = notificationUtils.getNotification(
                    context, channelId!!,
                    className!!, title, desc,
                    "", notificationId, type
                )
                Log.e(TAG, "created local notification -> $notification")
                // show the notification on screen
                notificationUtils.showNotification(context, notification,
                    notificationId, channelId, channelName!!)
            }
        } catch (e: Exception) {
            Log.e(TAG, "local notification show worker has failed: ${e.message}")
        } finally {
            // Reschedule still receives nulls when extras are missing or the reminder could not be
            // parsed.
            Log.e(TAG, "Rescheduling notification: $lastScheduledDate")
            reminderAlarmManager.reschedule(channelId, channelName, className,
                reminder, type,
                lastScheduledDate
            )
        }
    }
}
