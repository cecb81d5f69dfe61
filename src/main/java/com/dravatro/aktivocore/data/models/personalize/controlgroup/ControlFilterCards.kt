/*
 * Bundles three card settings and parcels them back to back with no count or marker between them,
 * so each card's data is found only after the previous card has been read in full. The nested
 * cards write and read themselves, so this class just sets the order.
 */
package com.dravatro.aktivocore.data.models.personalize.controlgroup

import android.os.Parcel
import android.os.Parcelable

data class ControlFilterCards(
    var fibreScoreCard: ControlFilterCardItem = ControlFilterCardItem(),
    var mindScoreCard: ControlFilterCardItem = ControlFilterCardItem(),
    var weightDataCard: ControlFilterCardItem = ControlFilterCardItem()
) : Parcelable {
    /**
     * Calls the item creator three times in the same fibre, mind, weight order that writeToParcel
     * uses; if either order changed, one card's values would load into another.
     */
    constructor(parcel: Parcel) : this(
        ControlFilterCardItem.createFromParcel(parcel),
        ControlFilterCardItem.createFromParcel(parcel),
        ControlFilterCardItem.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        fibreScoreCard.writeToParcel(parcel, flags)
        mindScoreCard.writeToParcel(parcel, flags)
        weightDataCard.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ControlFilterCards> {
        override fun createFromParcel(parcel: Parcel): ControlFilterCards {
            return ControlFilterCards(parcel)
        }

        override fun newArray(size: Int): Array<ControlFilterCards?> {
            return arrayOfNulls(size)
        }
    }
}
