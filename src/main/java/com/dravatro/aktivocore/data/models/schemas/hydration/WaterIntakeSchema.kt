/*
 * Models a water intake entry read from JSON through Gson and packs it into a Parcel so it can be
 * passed between Android components. The write and read sides agree on a fixed layout: two
 * strings, two flagged ints, then two strings.
 */
package com.dravatro.aktivocore.data.models.schemas.hydration

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WaterIntakeSchema(
    @SerializedName("refDate")
    val refDate: String?,

    @SerializedName("updateTime")
    val updateTime: String?,

    @SerializedName("value")
    val value: Int?,

    @SerializedName("total")
    val total: Int?,

    @SerializedName("unit")
    val unit: String?,

    @SerializedName("activityType")
    val activityType: String?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(refDate)
            writeString(updateTime)
            // A null Int is written as a lone 0, and otherwise a 1 comes before the number, so a
            // value of 2000 takes two ints, 1 and 2000.
            if (value == null)
                writeInt(0)
            else {
                writeInt(1)
                writeInt(value)
            }

            if (total == null)
                writeInt(0)
            else {
                writeInt(1)
                writeInt(total)
            }

            writeString(unit)
            writeString(activityType)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WaterIntakeSchema> {
        override fun createFromParcel(parcel: Parcel): WaterIntakeSchema {
            // Each flag check consumes one int before the optional value read, so these arguments
            // must stay in this order for the stream to line up.
            return WaterIntakeSchema(
                refDate = parcel.readString(),
                updateTime = parcel.readString(),
                value = if (parcel.readInt() == 0) null else parcel.readInt(),
                total = if (parcel.readInt() == 0) null else parcel.readInt(),
                unit = parcel.readString(),
                activityType = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<WaterIntakeSchema?> {
            return arrayOfNulls(size)
        }
    }
}
