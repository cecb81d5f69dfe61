package com.dravatro.aktivocore.data.models.personalize.aktivolite

import android.os.Parcel
import android.os.Parcelable

/**
 * One AktivoLite PWA screen: its icon, the text shown for it, the page to load and the code the
 * SDK's callers name it by.
 */
data class AktivoLiteConfigCardItemData(
    var iconUrl: String = "",
    var displayText: String = "",
    var screenUrl: String = "",
    var screenCode: String = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iconUrl)
        parcel.writeString(displayText)
        parcel.writeString(screenUrl)
        parcel.writeString(screenCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AktivoLiteConfigCardItemData> {
        override fun createFromParcel(parcel: Parcel): AktivoLiteConfigCardItemData {
            return AktivoLiteConfigCardItemData(parcel)
        }

        override fun newArray(size: Int): Array<AktivoLiteConfigCardItemData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads in writeToParcel's order.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )
}
