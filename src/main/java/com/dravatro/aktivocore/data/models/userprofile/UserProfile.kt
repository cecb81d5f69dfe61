/*
 * A mutable user profile that Android can pass between components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and Creator.createFromParcel reads them back in that same
 * order as positional constructor arguments. Height and weight write and read their own fields
 * inline through their own parcel methods. The companion CREATOR field is the entry point Android
 * uses. Only gender has no default; dateOfBirth defaults to 25 years before today, bedTime to
 * 22:30 and wakeTime to 06:00.
 */
package com.dravatro.aktivocore.data.models.userprofile

import android.os.Parcel
import android.os.Parcelable
import com.dravatro.aktivocore.data.models.userprofile.enums.Gender
import com.dravatro.aktivocore.data.models.userprofile.height.Height
import com.dravatro.aktivocore.data.models.userprofile.weight.Weight
import com.dravatro.aktivocore.utils.datetimeutils.DateTimeUtilities
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

data class UserProfile(
    var firstName: String = "",
    var lastName: String = "",
    var nickName: String = "",
    var email: String = "",
    var photoUrl: String = "",
    var dateOfBirth: LocalDate = DateTimeUtilities.addYears(LocalDate.now(), -25),
    var gender: Gender,
    var bedTime: LocalTime = LocalTime.of(22, 30),
    var wakeTime: LocalTime = LocalTime.of(6, 0),
    var height: Height = Height(),
    var weight: Weight = Weight(),
    var smokes: String = "",
    var drinks: String = "",
    var memberLevel: String = ""
) : Parcelable {

    /**
     * Returns 0 because the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    // Field order must match Creator.createFromParcel
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(firstName)
            writeString(lastName)
            writeString(nickName)
            writeString(email)
            writeString(photoUrl)
            writeSerializable(dateOfBirth)
            // Gender is stored by enum name, and the reader calls Gender.valueOf, which throws if
            // no constant has that name.
            writeString(gender.name)
            writeSerializable(bedTime)
            writeSerializable(wakeTime)
            // Height writes straight into this parcel, so Height.CREATOR must read back exactly
            // what it writes, or weight and the strings after it are misaligned.
            height.writeToParcel(out, flags)
            weight.writeToParcel(out, flags)
            writeString(smokes)
            writeString(drinks)
            writeString(memberLevel)
        }
    }

    class Creator : Parcelable.Creator<UserProfile> {
        /**
         * Each readString uses !! and throws if a null was written, but writeToParcel only writes
         * non-null strings, because every String field has a non-null type.
         */
        override fun createFromParcel(parcel: Parcel): UserProfile = UserProfile(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readSerializable() as LocalDate,
            Gender.valueOf(parcel.readString()!!),
            parcel.readSerializable() as LocalTime,
            parcel.readSerializable() as LocalTime,
            Height.CREATOR.createFromParcel(parcel),
            Weight.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<UserProfile?> = arrayOfNulls(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserProfile> = Creator()
    }
}
