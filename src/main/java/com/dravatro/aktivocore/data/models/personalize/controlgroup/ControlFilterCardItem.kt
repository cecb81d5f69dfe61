/*
 * A Parcelable card setting made of a force flag, a text description and a day count, written to
 * and read from a parcel in that fixed order.
 */
package com.dravatro.aktivocore.data.models.personalize.controlgroup

import android.os.Parcel
import android.os.Parcelable

data class ControlFilterCardItem(
    var forceDataCollection: Boolean = false,
    var dataCollectionDurationDesc: String = "",
    var dataCollectionDurationInDays: Int = 0
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them, and any nonzero int reads back as
     * true; the !! throws if the string slot holds null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is stored as an int, with true as 1 and false as 0, to match the nonzero check
        // on read.
        parcel.writeInt(if (forceDataCollection) 1 else 0)
        parcel.writeString(dataCollectionDurationDesc)
        parcel.writeInt(dataCollectionDurationInDays)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ControlFilterCardItem> {
        override fun createFromParcel(parcel: Parcel): ControlFilterCardItem {
            return ControlFilterCardItem(parcel)
        }

        override fun newArray(size: Int): Array<ControlFilterCardItem?> {
            return arrayOfNulls(size)
        }
    }
}
