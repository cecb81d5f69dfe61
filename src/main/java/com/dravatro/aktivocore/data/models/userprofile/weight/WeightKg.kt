/*
 * Wraps a whole-number kilogram weight that defaults to -1 and parcels it as a single int.
 * Weight's Creator calls this CREATOR directly, so adding fields here shifts every read that
 * follows it in Weight's parcel.
 */
package com.dravatro.aktivocore.data.models.userprofile.weight

import android.os.Parcel
import android.os.Parcelable

data class WeightKg(val weightInKg: Int = -1) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(weightInKg)
    }

    class Creator : Parcelable.Creator<WeightKg> {

        override fun createFromParcel(parcel: Parcel): WeightKg {
            return WeightKg(parcel.readInt())
        }

        override fun newArray(size: Int): Array<WeightKg?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<WeightKg> = Creator()
    }
}
