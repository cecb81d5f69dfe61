/*
 * Holds a member's water intake recommendation record, with metadata strings, a version number and
 * a list of goals, mapped from JSON by Gson names, and copies it across Android parcels.
 * writeToParcel nests each goal's own writeToParcel output inline. Creator.createFromParcel
 * rebuilds the goals through RecommendationsGoalSchema.CREATOR, so the field orders of both
 * classes must stay matched. Nullable values carry a 0 or 1 presence flag ahead of their data.
 */
package com.dravatro.aktivocore.data.models.schemas.hydration

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WaterIntakeRecommendationDataSchema(
    @SerializedName("_id")
    val id: String?,

    @SerializedName("memberId")
    val memberId: String?,

    @SerializedName("__v")
    val version: Int?,

    @SerializedName("createdAt")
    val createdAt: String?,

    @SerializedName("updatedAt")
    val updatedAt: String?,

    @SerializedName("source")
    val source: String?,

    @SerializedName("companyId")
    val companyId: String?,

    @SerializedName("goals")
    val goalsList: ArrayList<RecommendationsGoalSchema>?,
) : Parcelable {
    // Parcelable implementation
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(id)
            writeString(memberId)
            if (version == null) writeInt(0) else {
                writeInt(1)
                writeInt(version)
            }
            writeString(createdAt)
            writeString(updatedAt)
            writeString(source)
            writeString(companyId)
            // A non-null list writes flag 1, then its size, then each goal back to back with no
            // separators; two goals become 1, 2, goal, goal. An empty list writes 1 then 0, which
            // reads back as an empty list rather than null.
            if (goalsList == null) writeInt(0) else {
                writeInt(1)
                writeInt(goalsList.size)
                for (it in goalsList) {
                    it.writeToParcel(this, flags)
                }
            }
        }
    }

    class Creator : Parcelable.Creator<WaterIntakeRecommendationDataSchema> {
        override fun createFromParcel(parcel: Parcel): WaterIntakeRecommendationDataSchema {
            return WaterIntakeRecommendationDataSchema(
                id = parcel.readString(),
                memberId = parcel.readString(),
                version = if (parcel.readInt() == 0) null else parcel.readInt(),
                createdAt = parcel.readString(),
                updatedAt = parcel.readString(),
                source = parcel.readString(),
                companyId = parcel.readString(),
                goalsList = if (parcel.readInt() == 0) null else {
                    // The size read here sets how many goal records are consumed, and each one
                    // reads exactly the fields that goal's writeToParcel wrote.
                    val size = parcel.readInt()
                    val goals = ArrayList<RecommendationsGoalSchema>(size)
                    for (index in 0 until size) {
                        goals.add(RecommendationsGoalSchema.CREATOR.createFromParcel(parcel))
                    }
                    goals
                },
            )
        }

        override fun newArray(size: Int): Array<WaterIntakeRecommendationDataSchema?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WaterIntakeRecommendationDataSchema> = Creator()
    }
}
