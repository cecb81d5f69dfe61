/*
 * Carries a water intake recommendation parsed from JSON by Gson and makes it Parcelable. A Parcel
 * holds no field names, so writeToParcel and CREATOR.createFromParcel must walk the six fields in
 * the same order. Presence flags let the nullable ints come back as null.
 */
package com.dravatro.aktivocore.data.models.schemas.hydration

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WaterIntakeRecommendationsSchema(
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
            // Flag 0 means null and nothing follows it, while flag 1 is followed by the value, so
            // null writes 0 and 250 writes 1 then 250.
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

    companion object CREATOR : Parcelable.Creator<WaterIntakeRecommendationsSchema> {
        override fun createFromParcel(parcel: Parcel): WaterIntakeRecommendationsSchema {
            // Kotlin evaluates these named arguments top to bottom, so this order is the read
            // order and must match writeToParcel.
            return WaterIntakeRecommendationsSchema(
                refDate = parcel.readString(),
                updateTime = parcel.readString(),
                value = if (parcel.readInt() == 0) null else parcel.readInt(),
                total = if (parcel.readInt() == 0) null else parcel.readInt(),
                unit = parcel.readString(),
                activityType = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<WaterIntakeRecommendationsSchema?> {
            return arrayOfNulls(size)
        }
    }
}
