/*
 * Holds a configuration parsed by Gson, made up of an enabled flag, a list of card links and a
 * namespace string. writeToParcel flattens all of it into one Parcel, nesting each
 * AktivoLiteCardItemSchema by calling its writeToParcel directly. createFromParcel mirrors that
 * order and decodes each item with the item CREATOR.
 */
package com.dravatro.aktivocore.data.models.schemas.personalize.aktivolite

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AktivoLiteConfigCardsSchema(
    @SerializedName("isAktivoLiteEnabled")
    val isAktivoLiteEnabled: Boolean?,
    @SerializedName("aktivoLiteLinks")
    val aktivoLiteLinks: List<AktivoLiteCardItemSchema>?,
    @SerializedName("companyNamespace")
    val companyNamespace: String?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // A null flag writes just 0, true writes 1 then 1, and false writes 1 then 0, so all
            // three states fit in the int stream.
            if (isAktivoLiteEnabled == null)
                writeInt(0)
            else {
                writeInt(1)

                // Since we have a boolean value here, we need to convert it to an int
                // that can be written using writeInt function in order to be able to
                // read it out on the other end
                writeInt(if (isAktivoLiteEnabled) 1 else 0)
            }

            // A count comes first and the items follow with no type marker, so two links write 1,
            // 2, then eight strings. An empty list writes 1 then 0 and reads back as an empty
            // list, not null.
            if (aktivoLiteLinks == null)
                writeInt(0)
            else {
                writeInt(1)
                writeInt(aktivoLiteLinks.size)
                for (aktivoLiteLink in aktivoLiteLinks) {
                    aktivoLiteLink.writeToParcel(dest, flags)
                }
            }

            writeString(companyNamespace)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AktivoLiteConfigCardsSchema> {
        override fun createFromParcel(parcel: Parcel): AktivoLiteConfigCardsSchema {
            return AktivoLiteConfigCardsSchema(
                isAktivoLiteEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                aktivoLiteLinks = if(parcel.readInt() == 0) null else {
                    // The size is taken from the stream, so the loop reads exactly that many items
                    // before companyNamespace is read.
                    val listSize = parcel.readInt()
                    val aktivoLiteLinks = ArrayList<AktivoLiteCardItemSchema>(listSize)

                    for (i in 0 until listSize){
                        aktivoLiteLinks.add(AktivoLiteCardItemSchema.createFromParcel(parcel))
                    }

                    aktivoLiteLinks
                },
                companyNamespace = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AktivoLiteConfigCardsSchema?> {
            return arrayOfNulls(size)
        }
    }
}
