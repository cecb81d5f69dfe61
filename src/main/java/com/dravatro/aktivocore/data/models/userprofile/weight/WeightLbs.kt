/*
 * Wraps a whole-number pound weight that defaults to -1 and parcels it as a single int. Weight's
 * Creator calls this CREATOR directly, so adding fields here shifts every read that follows it in
 * Weight's parcel.
 */
package com.dravatro.aktivocore.data.models.userprofile.weight

import android.os.Parcel
import android.os.Parcelable

data class WeightLbs(val weightInLbs: Int = -1) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(weightInLbs)
    }

    class Creator : Parcelable.Creator<WeightLbs> {

        override fun createFromParcel(parcel: Parcel): WeightLbs {
            return WeightLbs(parcel.readInt())
        }

        override fun newArray(size: Int): Array<WeightLbs?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<WeightLbs> = Creator()
    }
}
