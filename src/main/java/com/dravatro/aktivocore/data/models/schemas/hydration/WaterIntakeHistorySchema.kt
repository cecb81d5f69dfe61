/*
 * Carries one day's water intake total for a member, with its unit, mapped from JSON by Gson
 * names, and moves it between Android parcels. writeToParcel and Creator.createFromParcel share
 * one field order, and the nullable total is written as a presence flag followed by its value.
 */
package com.dravatro.aktivocore.data.models.schemas.hydration

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WaterIntakeHistorySchema(

    @SerializedName("refDate")
    val refDate: String?,

    @SerializedName("memberId")
    val memberId: String?,

    @SerializedName("totalWaterIntake")
    var total: Int?,

    @SerializedName("unit")
    val unit: String?,
) : Parcelable {
    // Parcelable implementation
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(refDate)
            writeString(memberId)
            // The elvis branch runs only when total is null, writing the 0 flag with no value. A
            // non-null total such as 1500 writes 1 then 1500.
            total?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(unit)
        }
    }

    class Creator : Parcelable.Creator<WaterIntakeHistorySchema> {
        override fun createFromParcel(parcel: Parcel): WaterIntakeHistorySchema {
            return WaterIntakeHistorySchema(
                refDate = parcel.readString(),
                memberId = parcel.readString(),
                total = if (parcel.readInt() == 0) null else parcel.readInt(),
                unit = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WaterIntakeHistorySchema?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WaterIntakeHistorySchema> = Creator()
    }
}
