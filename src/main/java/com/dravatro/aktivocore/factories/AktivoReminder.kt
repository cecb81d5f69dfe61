/*
 * Schedules reminder notifications for the host app. The notification channel id and name and the
 * classPath given at construction go with every reminder to ReminderAlarmManager.reschedule,
 * together with a notification type. Exact-alarm permission checks and cancellation pass straight
 * through to the same manager, and ReminderUtilities computes the next fire time.
 */
package com.dravatro.aktivocore.factories

import android.content.Context

import com.dravatro.aktivocore.data.models.reminder.Reminder
import com.dravatro.aktivocore.managers.alarmManager.ReminderAlarmManager
import com.dravatro.aktivocore.utils.ReminderUtilities

import java.util.ArrayList

import org.threeten.bp.LocalDateTime

class AktivoReminder(
    private val context: Context,
    private val notificationChannelId: String,
    private val notificationChannelName: String,
    private val classPath: String
) {

    companion object {
        const val NOTIFICATION_TYPE_TEXT = 0
        const val NOTIFICATION_TYPE_IMAGE = 1
    }

    private val reminderUtilities = ReminderUtilities()
    private val reminderAlarmManager = ReminderAlarmManager(context)

    /**
     * Defaults to the text notification type.
     */
    fun setReminder(reminder: Reminder) = setReminder(reminder, NOTIFICATION_TYPE_TEXT)

    /**
     * Each reminder is scheduled on its own with the text type, so a list cannot request image
     * notifications.
     */
    fun setReminderList(reminderList: ArrayList<Reminder>) {
        for (reminder in reminderList) {
            setReminder(reminder)
        }
    }

    /**
     * notificationType should be NOTIFICATION_TYPE_TEXT (0) or NOTIFICATION_TYPE_IMAGE (1).
     */
    fun setReminder(reminder: Reminder, notificationType: Int) {
        reminderAlarmManager.reschedule(
            notificationChannelId,
            notificationChannelName,
            classPath,
            reminder,
            notificationType,
            null
        )
    }

    /**Schedule Exact Alarm Permission closures[Start] */
    fun isScheduleExactAlarmPermissionsGranted() = reminderAlarmManager.isScheduleExactAlarmPermissionsGranted()

    fun requestScheduleExactAlarmPermissions() = reminderAlarmManager.requestScheduleExactAlarmPermissions()
    /**Schedule Exact Alarm Permission closures[End] */

    fun getNextReminderDateTime(reminder: Reminder): LocalDateTime = reminderUtilities.getAlarmDateTime(reminder)

    /**
     * Cancels through the alarm manager rather than per reminder.
     */
    fun cancelAllReminders() = reminderAlarmManager.cancelAllAlarms()
}
