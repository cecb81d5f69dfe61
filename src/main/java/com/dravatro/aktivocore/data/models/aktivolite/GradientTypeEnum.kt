/*
 * Gradient kinds that parcel themselves by name: writeToParcel writes the constant name and
 * createFromParcel passes the string it reads to valueOf, so renaming a constant breaks reading
 * parcels written under the old name.
 */
package com.dravatro.aktivocore.data.models.aktivolite

import android.os.Parcel
import android.os.Parcelable

enum class GradientTypeEnum : Parcelable {
    LINEAR, RADIAL, UNKNOWN;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GradientTypeEnum> {
        override fun createFromParcel(parcel: Parcel): GradientTypeEnum {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<GradientTypeEnum?> {
            return arrayOfNulls(size)
        }
    }

}
