/*
 * Holds a biome toggle and a link string, and writes them to a Parcel and reads them back in the
 * same order.
 */
package com.dravatro.aktivocore.data.models.personalize.goodbiome

import android.os.Parcel
import android.os.Parcelable

data class GoodBiomeCardData(
    var isGoodBiomeEnabled : Boolean = false,
    var pwaLink : String = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is written as an Int: 1 for true and 0 for false. The constructor turns any
        // nonzero value back into true.
        parcel.writeInt(if (isGoodBiomeEnabled) 1 else 0)
        parcel.writeString(pwaLink)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodBiomeCardData> {
        override fun createFromParcel(parcel: Parcel): GoodBiomeCardData {
            return GoodBiomeCardData(parcel)
        }

        override fun newArray(size: Int): Array<GoodBiomeCardData?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()!!
    )

}
