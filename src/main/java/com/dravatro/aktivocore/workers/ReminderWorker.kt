/*
 * Shows a reminder as a local notification when WorkManager runs this worker, then queues the
 * following run. doWork reads the channel, target activity class, notification type and a JSON
 * Reminder from its input data, builds the notification in getNotification and posts it in
 * showNotification. Whether that succeeds or fails, reschedule runs a second later on its own
 * executor. It asks ReminderUtilities for the next alarm time and enqueues a new ReminderWorker
 * under the reminder's name, carrying the same input data plus the chosen date, so each run sets
 * up the next one.
 */
package com.dravatro.aktivocore.workers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.dravatro.aktivocore.R
import com.dravatro.aktivocore.data.models.reminder.Reminder
import com.dravatro.aktivocore.data.repositories.LocalRepository
import com.dravatro.aktivocore.factories.AktivoReminder
import com.dravatro.aktivocore.factories.GsonFactory
import com.dravatro.aktivocore.utils.ReminderUtilities
import com.dravatro.aktivocore.utils.contants.ARG_LAST_SCHEDULED_DATE
import com.dravatro.aktivocore.utils.contants.ARG_NOTIFICATION_CHANNEL_ID
import com.dravatro.aktivocore.utils.contants.ARG_NOTIFICATION_CHANNEL_NAME
import com.dravatro.aktivocore.utils.contants.ARG_NOTIFICATION_CLASS_PATH_KEY
import com.dravatro.aktivocore.utils.contants.ARG_NOTIFICATION_TYPE_KEY
import com.dravatro.aktivocore.utils.contants.ARG_REMINDER
import com.dravatro.aktivocore.utils.contants.ARG_REMINDER_WORKER_TAG
import com.dravatro.aktivocore.utils.image.BitmapUtility

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

class ReminderWorker(private val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {


    override fun doWork(): Result {
        var workerResult: Result
        // Current millis truncated to Int, so the value may be negative. It serves as both the
        // notification id and the PendingIntent request code, so runs started at different
        // milliseconds do not overwrite each other's notification.
        val notificationID = System.currentTimeMillis().toInt()
        val notificationChannelId = inputData.getString(ARG_NOTIFICATION_CHANNEL_ID)
        val notificationChannelName = inputData.getString(ARG_NOTIFICATION_CHANNEL_NAME)
        val classPathString = inputData.getString(ARG_NOTIFICATION_CLASS_PATH_KEY)
        // A null result, from getGson or from a missing string, skips the notification below.
        val reminder =
            GsonFactory.getGson()?.fromJson(
                inputData.getString(ARG_REMINDER),
                Reminder::class.java
            )
        // Falls back to the text type when the key is absent.
        val notificationType = inputData.getInt(ARG_NOTIFICATION_TYPE_KEY, AktivoReminder.NOTIFICATION_TYPE_TEXT)


        try {
            // A null reminder posts nothing, yet the run still reports success.
            if (reminder != null) {
                // The !! operators throw when the channel or class key is missing. The catch below
                // turns that into failure.
                val notification = getNotification(
                    context,
                    notificationChannelId!!,
                    classPathString!!,
                    reminder.reminderTitle,
                    reminder.reminderDescription,
                    "",
                    notificationID,
                    notificationType
                )
                Log.d(TAG, "created local notification -> $notification")
                showNotification(
                    context, notification, notificationID, notificationChannelId,
                    notificationChannelName!!
                )


            }
            workerResult = Result.success()
        } catch (ex: Exception) {
            Log.e(TAG, "local notification show worker has failed: " + ex.message)
            workerResult = Result.failure()


        } finally {
            // The finally block means reschedule runs after both success and failure. shutdown
            // still lets the already-delayed task run, so doWork returns before rescheduling
            // happens.
            val executor = Executors.newSingleThreadScheduledExecutor()
            executor.schedule(
                    { reschedule(context, inputData) },
                    1,
                    TimeUnit.SECONDS
                )
            executor.shutdown()
        }

        return workerResult

    }

    private fun getNotification(
        context: Context,
        notificationChannelId: String,
        classPath: String,
        notificationTitle: String?,
        body: String?,
        thumbnailImageUrl: String?,
        notificationID: Int,
        notificationType: Int
    ): Notification {

        val localRepository = LocalRepository(context)

        val classPathIntent = Intent(Intent.ACTION_MAIN)
        // An explicit component: classPath must name an activity class of this app's package.
        classPathIntent.component = ComponentName(context.packageName, classPath)
        classPathIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)


        // The two flags are distinct bits, so + gives the same value as or.
        val pendingIntent =
            PendingIntent.getActivity(
                context,
                notificationID,
                classPathIntent,
                PendingIntent.FLAG_ONE_SHOT + PendingIntent.FLAG_IMMUTABLE
            )

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        var notificationBuilder =
            NotificationCompat.Builder(
                context,
                notificationChannelId!!
            )
                .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
                .setSmallIcon(localRepository.notificationForSmallIcon)
                .setLargeIcon(getLargeIcon(localRepository) ?: BitmapFactory.decodeResource(context.resources, R.mipmap.app_logo_circle))
                .setColorized(true)
                .setContentTitle(notificationTitle ?: context.getString(R.string.app_name))
                .setContentText(body ?: "")
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
        // A one-element pattern with zero delay.
        notificationBuilder.setVibrate(longArrayOf(0))

        //Showing notifications style with images


        notificationBuilder = if (thumbnailImageUrl.isNullOrEmpty()) {

            val bigStyleBuilder = NotificationCompat.BigTextStyle().bigText(body)
            notificationBuilder.setStyle(bigStyleBuilder)
            return notificationBuilder.build()

        } else {

            // If the download or the crop returns null, the large icon set earlier stays.
            val bitMapImage =
                BitmapUtility.getBitmapFromURL(thumbnailImageUrl!!)
            val croppedBitmap =
                bitMapImage?.let { BitmapUtility.getCroppedBitmap(it) }

            if (croppedBitmap != null) {
                notificationBuilder.setLargeIcon(croppedBitmap)
            }
            // Types other than TEXT and IMAGE leave the notification without a style.
            when (notificationType) {
                AktivoReminder.NOTIFICATION_TYPE_TEXT -> {
                    val bigStyleBuilder = NotificationCompat.BigTextStyle().bigText(body)
                    notificationBuilder.setStyle(bigStyleBuilder)
                }
                AktivoReminder.NOTIFICATION_TYPE_IMAGE -> {
                    if (croppedBitmap != null) {
                        notificationBuilder.setStyle(
                            NotificationCompat.BigPictureStyle()
                                .bigPicture(croppedBitmap).bigLargeIcon(null as Bitmap?)
                        )
                    }
                }
            }
            return notificationBuilder.build()
        }


    }

    /**
     * decodeResource returns null for a resource it cannot decode, which the caller handles with a
     * fallback.
     */
    private fun getLargeIcon(localRepository: LocalRepository): Bitmap? {
        val smallIcon = localRepository.reminderNotificationForSmallIcon
        return BitmapFactory.decodeResource(context.resources, smallIcon)
    }


    // show the local notification
    private fun showNotification(
        context: Context, notification: Notification, notificationID: Int,
        notificationChannelId: String, notificationChannelName: String,
    ) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Creating a channel whose id already exists is allowed and does not reset settings the
        // user has changed. This constructor needs API 26 or higher.
        val notificationChannel = NotificationChannel(
            notificationChannelId,
            notificationChannelName,
            NotificationManager.IMPORTANCE_HIGH
        )

        notificationChannel.setShowBadge(true)
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC


        notificationManager.createNotificationChannel(notificationChannel)
        notificationManager.notify(notificationID, notification)
        notificationManager.notify(notificationID, notification)


    }

    companion object {
        private const val TAG = "ReminderWorker"


        /**
         * Expects ARG_REMINDER as Reminder JSON and, optionally, ARG_LAST_SCHEDULED_DATE as
         * "yyyy-MM-dd". The method is public, so callers other than doWork can use it to start the
         * chain.
         */
        fun reschedule(context: Context, data: Data) {
            var lastScheduledDate: LocalDate? = null
            val reminder =
                GsonFactory.getGson()?.fromJson(data.getString(ARG_REMINDER), Reminder::class.java)
            if (data.getString(ARG_LAST_SCHEDULED_DATE) != null) {
                // LocalDate.parse throws on a malformed date.
                lastScheduledDate = LocalDate.parse(data.getString(ARG_LAST_SCHEDULED_DATE)!!)
            }

            if (reminder != null) {
                val alarmDateTime =
                    ReminderUtilities().getAlarmDateTime(reminder)
                val currentTime = LocalDateTime.now()
                // Delay from now to the next alarm. For example, now 21:00:00 and an alarm at
                // 07:30 the next day gives 37800 seconds.
                val differenceSeconds = Duration.between(currentTime, alarmDateTime).seconds
                val differenceMinutes = Duration.between(currentTime, alarmDateTime).toMinutes()
                val differenceHours = Duration.between(currentTime, alarmDateTime).toHours()
                val differenceDays = Duration.between(currentTime, alarmDateTime).toDays()

                Log.e(TAG, "Duration sec: $differenceSeconds")
                Log.e(TAG, "Duration min: $differenceMinutes")
                Log.e(TAG, "Duration hour: $differenceHours")
                Log.e(TAG, "Duration days: $differenceDays")


                val dataWorker = Data.Builder()
                // Copies every incoming key (channel, class, type, reminder), then overwrites the
                // last date with the alarm's date.
                dataWorker.putAll(data)
                dataWorker.putString(ARG_LAST_SCHEDULED_DATE, alarmDateTime.toLocalDate().toString())

                Log.e(TAG, "Scheduled date: $lastScheduledDate")


                // If the next alarm falls on the date already scheduled, nothing is enqueued. A
                // null last date always enqueues, and an alarm one day later than the last date
                // also enqueues.
                if (lastScheduledDate != alarmDateTime.toLocalDate()) {
                    val workRequest =
                        OneTimeWorkRequest.Builder(
                            ReminderWorker::class.java
                        )
                            .setInitialDelay(differenceSeconds, TimeUnit.SECONDS)
                            .setInputData(dataWorker.build())
                            .addTag(ARG_REMINDER_WORKER_TAG).build()

                    // The unique name is reminderName with REPLACE, so a still-pending run for the
                    // same reminder name is cancelled in favour of this one.
                    WorkManager.getInstance(context)
                        .enqueueUniqueWork(
                            reminder.reminderName,
                            ExistingWorkPolicy.REPLACE,
                            workRequest
                        )
                }

            }

        }
    }


}
