/*
 * Pairs a status string, "Inactive" by default, with the three card settings, and parcels the
 * status first with the nested cards written inline after it.
 */
package com.dravatro.aktivocore.data.models.personalize.controlgroup

import android.os.Parcel
import android.os.Parcelable

data class ControlGroupFilter(
    var status: String = "Inactive",
    var data: ControlFilterCards = ControlFilterCards()
) : Parcelable {
    /**
     * Status must be read before the cards because writeToParcel writes it first; the nested cards
     * then read their own fields from the parcel's current position onward.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        ControlFilterCards.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        data.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ControlGroupFilter> {
        override fun createFromParcel(parcel: Parcel): ControlGroupFilter {
            return ControlGroupFilter(parcel)
        }

        override fun newArray(size: Int): Array<ControlGroupFilter?> {
            return arrayOfNulls(size)
        }
    }
}
