/*
 * Holds a height as separate feet and inch integers, serialized by Gson under the heightFt and
 * heightInch keys and parcelled as two ints.
 */
package com.dravatro.aktivocore.data.models.userprofile.height

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HeightFtIn(
    @SerializedName("heightFt") val heightInFt: Int,
    @SerializedName("heightInch") val heightInInch: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(heightInFt)
        parcel.writeInt(heightInInch)
    }

    class Creator : Parcelable.Creator<HeightFtIn> {
        override fun createFromParcel(parcel: Parcel): HeightFtIn {
            // Kotlin evaluates arguments left to right, so the first read fills feet and the
            // second fills inches, matching the write order.
            return HeightFtIn(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<HeightFtIn?> {
            return arrayOfNulls(size)
        }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HeightFtIn> = Creator()
    }
}
