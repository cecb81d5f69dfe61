/*
 * Schedules exact wake-up alarms that broadcast a reminder to ReminderAlarmReceiver. It records
 * each reminder's request code in LocalRepository so that cancelAllAlarms can later rebuild
 * matching PendingIntents and cancel them. reschedule works out the reminder's next alarm time,
 * packs the notification settings and the reminder as JSON into the broadcast Intent, and passes
 * it to startAlarm, which sets the alarm and saves the request code. On Android S and later, exact
 * alarms depend on a user grant, which the last two public methods request and check.
 */
package com.dravatro.aktivocore.managers.alarmManager

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.util.Log

import com.dravatro.aktivocore.data.models.reminder.Reminder
import com.dravatro.aktivocore.data.repositories.LocalRepository
import com.dravatro.aktivocore.factories.GsonFactory
import com.dravatro.aktivocore.receivers.ReminderAlarmReceiver
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities
import com.dravatro.aktivocore.utils.ReminderUtilities

import java.util.ArrayList

import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

class ReminderAlarmManager(private val context: Context) {
    private val alarmManager: AlarmManager =
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val TAG = "ReminderAlarmManager"
    /**
     * Holds the persisted list of request codes, which is the only record cancelAllAlarms has of
     * which alarms were set.
     */
    private val localRepository = LocalRepository(context)

    private fun startAlarm(
        alarmDateTime: LocalDateTime,
        dataToSend: Intent,
        requestCode: Int
    ) {
        Log.e(TAG, "set Alarm")
        Log.e(TAG, "time interval: $alarmDateTime")
        Log.e(TAG, "Request Code: $requestCode")
        val pendingIntent: PendingIntent
        // RTC_WAKEUP reads the trigger as wall-clock epoch milliseconds, so the LocalDateTime is
        // converted first.
        val dateTimeMilli = DateTimeUtilities.getMillisFromLocalDateTime(alarmDateTime)
        Log.e(TAG, "Date time in millis: $dateTimeMilli")
        // From Android S, setting an exact alarm needs the exact-alarm grant, so the call is
        // guarded. Without the grant, no alarm is set and only a log line is written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager.canScheduleExactAlarms()) {
                // Intent extras are ignored when matching PendingIntents, so an alarm is
                // identified by receiver, request code and flags. Reusing a request code replaces
                // that reminder's earlier alarm, and FLAG_UPDATE_CURRENT gives it the new extras.
                pendingIntent = PendingIntent.getBroadcast(
                    context,
                    requestCode,
                    dataToSend,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    dateTimeMilli,
                    pendingIntent
                )
            } else {
                Log.e(TAG, "No alarm permissions given")
            }
        } else {
            pendingIntent = PendingIntent.getBroadcast(
                context,
                requestCode,
                dataToSend,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                dateTimeMilli,
                pendingIntent
            )
        }
        // Runs on every path, so the code is recorded even when the permission check skipped the
        // alarm. The saved list holds each code once.
        saveAktivoReminderRequestCode(requestCode)
    }


    fun reschedule(
        notificationChannelId: String?,
        notificationChannelName: String?,
        classPath: String?,
        reminder: Reminder?,
        notificationType: Int,
        lastScheduledDate: LocalDate?
    ) {
        reminder?.let {
            val alarmTime = ReminderUtilities().getAlarmDateTime(it)
            // The duration is only logged and plays no part in scheduling.
            val duration = Duration.between(LocalDateTime.now(), alarmTime)
            Log.e(TAG, "Duration sec: ${duration.seconds}")
            Log.e(TAG, "Duration min: ${duration.toMinutes()}")
            Log.e(TAG, "Duration hour: ${duration.toHours()}")
            Log.e(TAG, "Duration days: ${duration.toDays()}")
            val dataToSend = Intent(context, ReminderAlarmReceiver::class.java)
            dataToSend.putExtra("notification_channel_id", notificationChannelId)
            dataToSend.putExtra("notification_channel_name", notificationChannelName)
            dataToSend.putExtra("notification_class_name_key", classPath)
            dataToSend.putExtra("reminder", GsonFactory.getGson()?.toJson(reminder))
            dataToSend.putExtra("notification_type_key", notificationType)
            dataToSend.putExtra("lastScheduledDate", alarmTime.toLocalDate().toString())
            Log.e(TAG, "Scheduled date: $lastScheduledDate")
            // Skips a reminder whose alarm date is already scheduled. If lastScheduledDate equals
            // the computed alarm date, nothing is set. A null lastScheduledDate never matches, so
            // in that case the alarm is always set.
            if (lastScheduledDate != alarmTime.toLocalDate()) {
                startAlarm(alarmTime, dataToSend, reminder.reminderRequestCode)
            }
        }
    }

    fun cancelAllAlarms() {
        val alarmManager: AlarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val requestCodeList = localRepository.getAktivoReminderRequestCodeList()
        requestCodeList?.let {
            // A bare Intent for the same receiver and request code matches the PendingIntent set
            // in startAlarm, because extras are not compared, so cancel removes that alarm.
            for (requestCode in it) {
                val intent = Intent(context, ReminderAlarmReceiver::class.java)
                alarmManager.cancel(
                    PendingIntent.getBroadcast(
                        context,
                        requestCode,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
            }
        }
        // Clears the stored codes after cancelling, so a later call does not try to cancel them
        // again.
        deleteAllAktivoReminderRequestCode()
    }

    fun requestScheduleExactAlarmPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!alarmManager.canScheduleExactAlarms()) {
                val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                // Opens the system settings screen where the user grants exact alarms. No result
                // comes back here, so callers must recheck with
                // isScheduleExactAlarmPermissionsGranted.
                context.startActivity(intent)
            } else {
                Log.e(TAG, "Alarm permissions already given")
            }
        } else {
            Log.e(TAG, "Alarm permissions not required below Android version S")
        }
    }

    fun isScheduleExactAlarmPermissionsGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmManager.canScheduleExactAlarms()
        } else {
            // Below Android S, exact alarms need no user grant, so this reports true.
            true
        }
    }

    /**
     * Reads the stored list into a fresh ArrayList and writes it back only when the code is new.
     * For example, with stored codes 3 and 7, saving 7 writes nothing, while saving 9 stores 3, 7
     * and 9.
     */
    private fun saveAktivoReminderRequestCode(newRequestCode: Int) {
        val requestCodeList = ArrayList<Int>()
        requestCodeList.addAll(localRepository.getAktivoReminderRequestCodeList())
        if (!requestCodeList.contains(newRequestCode)) {
            requestCodeList.add(newRequestCode)
            localRepository.setAktivoReminderRequestCodeList(requestCodeList)
        }
    }

    private fun deleteAktivoReminderRequestCode(requestCode: Int) {
        val requestCodeList = localRepository.getAktivoReminderRequestCodeList()
        if (requestCodeList.contains(requestCode)) {
            requestCodeList.remove(requestCode)
            localRepository.setAktivoReminderRequestCodeList(requestCodeList)
        }
    }

    /**
     * Overwrites the stored list with an empty one, dropping every code at once.
     */
    private fun deleteAllAktivoReminderRequestCode() {
        val requestCodeList = ArrayList<Int>()
        localRepository.setAktivoReminderRequestCodeList(requestCodeList)
    }
}
