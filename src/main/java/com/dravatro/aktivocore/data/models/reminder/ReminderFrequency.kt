/*
 * Holds a frequency's type, display name and day list, and writes them to and reads them from an
 * Android Parcel.
 */
package com.dravatro.aktivocore.data.models.reminder

import android.os.Parcel
import android.os.Parcelable

data class ReminderFrequency(
    val type: String = "",
    val displayName: String = "",
    val days: List<String> = ArrayList<String>()
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them; a null string or list throws at !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(displayName)
        parcel.writeStringList(days)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * ReminderAt's parcel constructor also calls this creator to read its nested frequency.
     */
    companion object CREATOR : Parcelable.Creator<ReminderFrequency> {
        override fun createFromParcel(parcel: Parcel): ReminderFrequency {
            return ReminderFrequency(parcel)
        }

        override fun newArray(size: Int): Array<ReminderFrequency?> {
            return arrayOfNulls(size)
        }
    }
}
