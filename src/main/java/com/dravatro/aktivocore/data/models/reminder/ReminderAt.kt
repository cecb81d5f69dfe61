/*
 * Holds a reminder's time, display name and frequency, and writes them to and reads them from an
 * Android Parcel.
 */
package com.dravatro.aktivocore.data.models.reminder

import android.os.Parcel
import android.os.Parcelable

data class ReminderAt(
    var time: String = "",
    private var displayName: String = "",
    var frequency: ReminderFrequency = ReminderFrequency()
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them; a null string fails the !!
     * check and throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        ReminderFrequency.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(time)
        parcel.writeString(displayName)
        // Writes the frequency inline with no marker, so the constructor reads it straight back
        // through ReminderFrequency.CREATOR.
        frequency.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReminderAt> {
        override fun createFromParcel(parcel: Parcel): ReminderAt {
            return ReminderAt(parcel)
        }

        override fun newArray(size: Int): Array<ReminderAt?> {
            return arrayOfNulls(size)
        }
    }
}
