/*
 * Holds a versioned configuration record with timestamps, an id and an embedded card payload, and
 * writes it to a Parcel and rebuilds it. writeToParcel and the private Parcel constructor must
 * handle the fields in the same order, because a Parcel stores no field names. Adding or
 * reordering a property means changing both.
 */
package com.dravatro.aktivocore.data.models.personalize.goodbiome

import android.os.Parcel
import android.os.Parcelable

data class GoodBiomeConfig(
    var level: Int = -1,
    var status: String = "",
    var code: String = "",
    var version: String = "",
    var name: String = "",
    var data: GoodBiomeCardData = GoodBiomeCardData(
        isGoodBiomeEnabled = false, pwaLink = ""
    ),
    var createdAt: String = "",
    var updatedAt: String = "",
    var id: String = "",
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(level)
        parcel.writeString(status)
        parcel.writeString(code)
        parcel.writeString(version)
        parcel.writeString(name)
        // The card data is written inline, not as a nested Parcelable. The constructor therefore
        // reads it back with GoodBiomeCardData.createFromParcel at the same position, between name
        // and createdAt.
        data.writeToParcel(parcel, flags)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoodBiomeConfig> {
        override fun createFromParcel(parcel: Parcel): GoodBiomeConfig {
            return GoodBiomeConfig(parcel)
        }

        override fun newArray(size: Int): Array<GoodBiomeConfig?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        GoodBiomeCardData.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

}
