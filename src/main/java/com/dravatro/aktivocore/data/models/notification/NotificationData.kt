/*
 * Carries the eight string fields of one received notification, including its id, type, body, and
 * the day of week and time of day it arrived, and lets it pass through a Parcel. writeToParcel
 * writes the fields one after another in constructor order. createFromParcel reads them back in
 * that same order straight into the constructor, so adding, removing or reordering a field means
 * changing both sides together.
 */
package com.dravatro.aktivocore.data.models.notification

import android.os.Parcel
import android.os.Parcelable

data class NotificationData(val notificationId: String, val notificationType: String, val notificationLabel: String,
                            val notificationActivityId: String, val notificationUserId: String, val notificationBody: String,
                            val notificationReceivedDayOfWeek: String, val notificationReceivedTimeOfDay: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        // This sequence is the parcel layout: the eighth string written must be
        // notificationReceivedTimeOfDay to match the eighth constructor argument on read.
        parcel.writeString(notificationId)
        parcel.writeString(notificationType)
        parcel.writeString(notificationLabel)
        parcel.writeString(notificationActivityId)
        parcel.writeString(notificationUserId)
        parcel.writeString(notificationBody)
        parcel.writeString(notificationReceivedDayOfWeek)
        parcel.writeString(notificationReceivedTimeOfDay)
    }

    companion object CREATOR : Parcelable.Creator<NotificationData> {

        override fun createFromParcel(parcel: Parcel): NotificationData
        {
            // Each !! turns a null string read into a NullPointerException, so every field must be
            // present and non-null in the parcel.
            return NotificationData(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<NotificationData?> {
            return arrayOfNulls(size)
        }
    }
}
