/*
 * Describes one card link, with an icon, a label, a target screen URL and a screen code, as parsed
 * by Gson, and writes its four nullable strings into a Parcel in declaration order.
 */
package com.dravatro.aktivocore.data.models.schemas.personalize.aktivolite

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Gson fills displayText from the JSON key displayName, not from a key matching the property name.
 */
data class AktivoLiteCardItemSchema(
    @SerializedName("iconUrl")
    val iconUrl: String?,
    @SerializedName("displayName")
    val displayText: String?,
    @SerializedName("screenUrl")
    val screenUrl: String?,
    @SerializedName("screenCode")
    val screenCode: String?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(iconUrl)
            writeString(displayText)
            writeString(screenUrl)
            writeString(screenCode)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AktivoLiteCardItemSchema> {
        /**
         * Reads the four strings back in write order, and AktivoLiteConfigCardsSchema also calls
         * this directly to decode each list item inline.
         */
        override fun createFromParcel(parcel: Parcel): AktivoLiteCardItemSchema {
            return AktivoLiteCardItemSchema(
                iconUrl = parcel.readString(),
                displayText = parcel.readString(),
                screenUrl = parcel.readString(),
                screenCode = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AktivoLiteCardItemSchema?> {
            return arrayOfNulls(size)
        }
    }
}
