/*
 * Turns a title, body and optional image URL into a reminder Notification whose tap launches an
 * activity of this app by class name, then posts it on a high-importance channel. getNotification
 * only builds the notification: it takes the small icon resource from LocalRepository and may
 * block on a download. showNotification then registers the channel and posts. The same
 * notificationID serves as the PendingIntent request code and, when passed on to showNotification,
 * as the posting id.
 */
package com.dravatro.aktivocore.utils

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

import androidx.core.app.NotificationCompat

import com.dravatro.aktivocore.R
import com.dravatro.aktivocore.data.repositories.LocalRepository
import com.dravatro.aktivocore.factories.AktivoReminder
import com.dravatro.aktivocore.utils.image.BitmapUtility

/**
 * Builds and shows local reminder notifications; a tap opens the activity [classPath] of this app.
 */
class NotificationUtils(private val context: Context) {

    private val localRepository = LocalRepository(context)

    /**
     * A thumbnail URL, when given, is downloaded (so call this off the main thread) and shown
     * round as the large icon, and as the big picture for [notificationType] 1; otherwise the
     * body is shown as big text.
     */
    fun getNotification(
        context: Context,
        notificationChannelId: String,
        classPath: String,
        notificationTitle: String?,
        body: String?,
        thumbnailImageUrl: String?,
        notificationID: Int,
        notificationType: Int
    ): Notification {
        val classPathIntent = Intent(Intent.ACTION_MAIN)
        // An explicit component made of this package and classPath; CLEAR_TOP brings an existing
        // instance forward by finishing the activities above it.
        classPathIntent.component = ComponentName(context.packageName, classPath)
        classPathIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The request code notificationID keeps reminders with different ids from sharing one
        // PendingIntent; ONE_SHOT lets it fire once.
        val pendingIntent = PendingIntent.getActivity(
            context, notificationID, classPathIntent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        // decodeResource gives null when the icon resource is not a decodable bitmap, such as a
        // vector drawable, so the app logo is used instead.
        val largeIcon = BitmapFactory.decodeResource(context.resources, localRepository.reminderNotificationForSmallIcon)
            ?: BitmapFactory.decodeResource(context.resources, R.mipmap.app_logo_circle)
        val builder = NotificationCompat.Builder(context, notificationChannelId)
            .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
            .setSmallIcon(localRepository.reminderNotificationForSmallIcon)
            .setLargeIcon(largeIcon)
            .setColorized(true)
            .setContentTitle(notificationTitle ?: context.getString(R.string.app_name))
            .setContentText(body ?: "")
            .setAutoCancel(true)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))

        // A null or empty URL skips the download; a failed download or a zero-size image also
        // gives null, so the resource icon and big text stay.
        val thumbnail = if (thumbnailImageUrl.isNullOrEmpty()) null
        else BitmapUtility.getBitmapFromURL(thumbnailImageUrl)?.let { BitmapUtility.getCroppedBitmap(it) }
        if (thumbnail != null) {
            builder.setLargeIcon(thumbnail)
            if (notificationType == AktivoReminder.NOTIFICATION_TYPE_IMAGE) {
                // Passing null to bigLargeIcon hides the large icon in the expanded view, so the
                // picture is not shown twice; the cast picks the Bitmap overload.
                builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(thumbnail).bigLargeIcon(null as Bitmap?))
            }
        }
        return builder.build()
    }

    /**
     * Creates the channel (high importance) if needed and posts the notification under its id.
     */
    fun showNotification(
        context: Context, notification: Notification, notificationID: Int,
        notificationChannelId: String, notificationChannelName: String
    ) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel = NotificationChannel(
            notificationChannelId, notificationChannelName, NotificationManager.IMPORTANCE_HIGH
        )
        notificationChannel.setShowBadge(true)
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        // Creating a channel whose id already exists leaves its importance and other user-visible
        // settings unchanged, so the badge and lockscreen settings here take effect only on first
        // creation.
        notificationManager.createNotificationChannel(notificationChannel)
        notificationManager.notify(notificationID, notification)
    }
}
