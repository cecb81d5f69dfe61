/*
 * Wraps a height in whole centimetres and parcels it as one int; -1 is the default value.
 */
package com.dravatro.aktivocore.data.models.userprofile.height

import android.os.Parcel
import android.os.Parcelable

data class HeightCm(val heightInCm: Int = -1) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(heightInCm)
    }

    class Creator : Parcelable.Creator<HeightCm> {
        override fun createFromParcel(parcel: Parcel): HeightCm {
            // Reads the single int that writeToParcel wrote; Height calls this partway through its
            // own read sequence.
            return HeightCm(parcel.readInt())
        }

        override fun newArray(size: Int): Array<HeightCm?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HeightCm> = Creator()
    }
}
