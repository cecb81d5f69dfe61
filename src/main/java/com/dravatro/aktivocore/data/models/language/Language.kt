/*
 * Holds a language choice with a display value and a selection flag, and lets it pass through a
 * Parcel. writeToParcel writes the enum first (as its constant name, through LanguageEnum), then
 * the value string, then the flag as an int. createFromParcel must read them back in that same
 * order.
 */
package com.dravatro.aktivocore.data.models.language

import android.os.Parcel
import android.os.Parcelable
import com.dravatro.aktivocore.data.models.language.enums.LanguageEnum

data class Language(val languageEnum: LanguageEnum = LanguageEnum.unknown, val value: String = "", val isSelected:Boolean = false): Parcelable
{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        languageEnum.writeToParcel(parcel, flags)
        parcel.writeString(this.value)
        // The Boolean is stored as 1 or 0, and reading treats any nonzero int as true.
        parcel.writeInt(if(isSelected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Language> {
        override fun createFromParcel(parcel: Parcel): Language {
            // The reads mirror the write order. The !! throws if a null string sits in the value
            // position.
            return Language(LanguageEnum.CREATOR.createFromParcel(parcel), parcel.readString()!!, parcel.readInt()!=0)
        }

        override fun newArray(size: Int): Array<Language?> {
            return arrayOfNulls(size)
        }
    }
}
