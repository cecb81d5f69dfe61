/*
 * Lists the supported languages, each with a numeric id, and makes the enum parcelable by writing
 * only its constant name. CREATOR reads that name back with valueOf, which throws on a name that
 * matches no constant. safeValueOf maps such a name to unknown instead.
 */
package com.dravatro.aktivocore.data.models.language.enums

import android.os.Parcel
import android.os.Parcelable

enum class LanguageEnum(val id: Int): Parcelable {
    ENGLISH(1),
    CHINESE(2),
    unknown(-1);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Because the name is written rather than the id or ordinal, the read side depends on the
        // constant names staying unchanged.
        parcel.writeString(name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LanguageEnum> = object : Parcelable.Creator<LanguageEnum> {

            override fun createFromParcel(parcel: Parcel): LanguageEnum {
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<LanguageEnum?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * valueOf is case-sensitive, so "CHINESE" returns CHINESE. A name such as "english"
         * matches no constant, so its stack trace is printed and unknown is returned.
         */
        fun safeValueOf(value: String): LanguageEnum {
            return try{
                valueOf(value)
            }
            catch(e: IllegalArgumentException){
                e.printStackTrace()
                unknown
            }
        }
    }

}
