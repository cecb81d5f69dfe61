/*
 * Holds one hydration goal's recommended range, unit and actual value, mapped from JSON by Gson
 * field names, and copies it across Android parcels. writeToParcel and Creator.createFromParcel
 * must agree field by field. Strings are written directly, and each nullable Int is preceded by a
 * presence flag. The CREATOR field exposes the Creator to the platform.
 */
package com.dravatro.aktivocore.data.models.schemas.hydration

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RecommendationsGoalSchema(

    @SerializedName("goalType")
    val goalType: String?,

    @SerializedName("minRecomValue")
    val minRecomValue: Int?,

    @SerializedName("maxRecomValue")
    val maxRecomValue: Int?,

    @SerializedName("unit")
    val unit: String?,

    @SerializedName("actualValue")
    val actualValue: Int?,

    @SerializedName("_id")
    val id: String?,
) : Parcelable {

    // Parcelable implementation
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(goalType)
            // A 0 flag on its own marks null; otherwise a 1 flag comes before the value, so null
            // and a real 0 stay distinct. For example, minRecomValue = 8 writes 1 then 8.
            if (minRecomValue == null) writeInt(0) else {
                writeInt(1)
                writeInt(minRecomValue)
            }
            if (maxRecomValue == null) writeInt(0) else {
                writeInt(1)
                writeInt(maxRecomValue)
            }
            writeString(unit)
            if (actualValue == null) writeInt(0) else {
                writeInt(1)
                writeInt(actualValue)
            }
            writeString(id)
        }
    }

    class Creator : Parcelable.Creator<RecommendationsGoalSchema> {
        override fun createFromParcel(parcel: Parcel): RecommendationsGoalSchema {
            // Reads fields in the exact order writeToParcel wrote them. Each flag read decides
            // whether the following Int is consumed, so reordering either side shifts every later
            // field.
            return RecommendationsGoalSchema(
                goalType = parcel.readString(),
                minRecomValue = if (parcel.readInt() == 0) null else parcel.readInt(),
                maxRecomValue = if (parcel.readInt() == 0) null else parcel.readInt(),
                unit = parcel.readString(),
                actualValue = if (parcel.readInt() == 0) null else parcel.readInt(),
                id = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RecommendationsGoalSchema?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendationsGoalSchema> = Creator()
    }
}
