/*
 * Holds one weight as a kilogram wrapper, a pound wrapper and the unit in use, and no conversion
 * is done between them. It parcels them in a fixed order: kg int, lbs int, then the unit's enum
 * name. Creator reads them back in that same order.
 */
package com.dravatro.aktivocore.data.models.userprofile.weight

import android.os.Parcel
import android.os.Parcelable
import com.dravatro.aktivocore.data.models.userprofile.enums.WeightUnit

data class Weight(
    var weightKg: WeightKg = WeightKg(-1),
    var weightLbs: WeightLbs = WeightLbs(-1),
    val weightUnit: WeightUnit = WeightUnit.Unknown
) : Parcelable {

    /**
     * Marks the unit as kilograms and sets the pound value to 0 rather than the -1 default.
     */
    constructor(weightKg: WeightKg) : this(weightKg, WeightLbs(0), WeightUnit.WEIGHT_UNIT_KG)

    /**
     * The pound counterpart: the kg value is 0 and the unit is pounds.
     */
    constructor(weightLbs: WeightLbs) : this(WeightKg(0), weightLbs, WeightUnit.WEIGHT_UNIT_LBS)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        weightKg.writeToParcel(parcel, flags)
        weightLbs.writeToParcel(parcel, flags)
        parcel.writeString(weightUnit.name)
    }

    class Creator : Parcelable.Creator<Weight> {

        override fun createFromParcel(parcel: Parcel): Weight {
            // Each nested CREATOR consumes one int, matching writeToParcel's order, and the unit
            // is rebuilt through valueOf on the stored name.
            return Weight(
                WeightKg.CREATOR.createFromParcel(parcel),
                WeightLbs.CREATOR.createFromParcel(parcel),
                WeightUnit.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<Weight?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Weight> = Creator()
    }
}
