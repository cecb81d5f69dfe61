/*
 * Holds a height in both centimetre and feet-inch forms, plus the unit that says which form
 * applies, and writes all three to a Parcel. writeToParcel and Creator must keep the same order:
 * centimetres, then feet-inches, then the unit name.
 */
package com.dravatro.aktivocore.data.models.userprofile.height

import android.os.Parcel
import android.os.Parcelable
import com.dravatro.aktivocore.data.models.userprofile.enums.HeightUnit

data class Height(
    var heightCm: HeightCm = HeightCm(-1),
    var heightFtIn: HeightFtIn = HeightFtIn(-1, -1),
    var heightUnit: HeightUnit = HeightUnit.Unknown
) : Parcelable {
    /**
     * The unused form gets zeros here, not the -1 defaults of the primary constructor.
     */
    constructor(heightCm: HeightCm) : this(heightCm, HeightFtIn(0, 0), HeightUnit.HEIGHT_UNIT_CM)
    constructor(heightFtIn: HeightFtIn) : this(
        HeightCm(0),
        heightFtIn,
        HeightUnit.HEIGHT_UNIT_FT
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        heightCm.writeToParcel(parcel, flags)
        heightFtIn.writeToParcel(parcel, flags)
        parcel.writeString(heightUnit.name)
    }

    class Creator : Parcelable.Creator<Height> {
        override fun createFromParcel(parcel: Parcel): Height {
            return Height(
                HeightCm.CREATOR.createFromParcel(parcel),
                HeightFtIn.CREATOR.createFromParcel(parcel),
                HeightUnit.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<Height?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Height> = Creator()
    }
}
