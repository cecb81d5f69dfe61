/*
 * Pairs a channel name with an integer status, which default to an empty name and -1. Both are
 * parcelled as a string followed by an int. createFromParcel reads the two values in that same
 * order, so reordering either side would misread the data.
 */
package com.dravatro.aktivocore.data.models.notification

import android.os.Parcel
import android.os.Parcelable

data class NotificationChannelSettingsData(val name:String = "", val status: Int = -1): Parcelable
{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeString(name)
        parcel.writeInt(status)
    }

    companion object CREATOR : Parcelable.Creator<NotificationChannelSettingsData>
    {
        override fun createFromParcel(parcel: Parcel): NotificationChannelSettingsData
        {
            // The !! turns a null name in the parcel into a NullPointerException.
            return NotificationChannelSettingsData(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<NotificationChannelSettingsData?>
        {
            return arrayOfNulls(size)
        }

    }
}
