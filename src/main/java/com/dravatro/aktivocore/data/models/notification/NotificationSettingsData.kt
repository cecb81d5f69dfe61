/*
 * Holds notification settings as a Parcelable so they can be passed between Android components.
 * writeToParcel writes platform, authStatus, the channel count and then each channel, and the
 * private constructor reads them back in that same order.
 */
package com.dravatro.aktivocore.data.models.notification

import android.os.Parcel
import android.os.Parcelable

data class NotificationSettingsData(
    val platform: String = "",
    val authStatus: Int = -1,
    val notificationChannels: ArrayList<NotificationChannelSettingsData> = arrayListOf()
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly; the !! on platform holds because
     * writeToParcel always writes a non-null String.
     */
    private constructor(parcel: Parcel) : this(
        platform = parcel.readString()!!,
        authStatus = parcel.readInt(),
        notificationChannels = parcel.readInt().let { size ->
            ArrayList<NotificationChannelSettingsData>(size).apply {
                repeat(size) {
                    add(NotificationChannelSettingsData.CREATOR.createFromParcel(parcel))
                }
            }
        }
    )

    companion object CREATOR : Parcelable.Creator<NotificationSettingsData> {
        override fun createFromParcel(parcel: Parcel): NotificationSettingsData {
            return NotificationSettingsData(parcel)
        }

        override fun newArray(size: Int): Array<NotificationSettingsData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(platform)
        parcel.writeInt(authStatus)
        // The count tells the constructor how many channel entries to read and lets it presize the
        // list; for an empty list it writes 0 and no channels follow.
        parcel.writeInt(notificationChannels.size)

        notificationChannels.forEach {
            it.writeToParcel(parcel, flags)
        }
    }
}
