/*
 * Holds toolbar colours, an optional logo resource id, an optional gradient and a height, and
 * moves them through Android parcels. writeToParcel and the Parcel constructor must use the same
 * order: two strings, then a presence flag for each nullable field followed by its value, then the
 * height.
 */
package com.dravatro.aktivocore.data.models.aktivolite

import android.os.Parcel
import android.os.Parcelable

/**
 * Theme/style for the toolbar.
 * @param headerBackgroundColor Header background color
 * @param headerButtonColor Header button color
 */
data class AktivoLiteToolbarTheme(var headerBackgroundColor: String = "#1E5A94",
                                  var headerButtonColor: String = "#FFFFFF",
                                  var logoImageId: Int? = null,
                                  var gradientData: GradientData? = null,
                                  var toolBarHeight: Int = 80
) : Parcelable {
  /**
   * Each nullable field is read as a flag followed by a value. A flag of 0 gives null and reads no
   * value. Any change to the write order must be mirrored here, or later fields shift.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString()!!,
      parcel.readString()!!,
      parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
      parcel.readInt().takeIf { it != 0 }?.run { GradientData.createFromParcel(parcel) },
      parcel.readInt()) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(headerBackgroundColor)
    parcel.writeString(headerButtonColor)
    if (logoImageId == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(logoImageId!!)
    }
    if (gradientData == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      // The nested gradient writes its own fields inline, and GradientData.createFromParcel in the
      // constructor reads them back in the same place.
      gradientData!!.writeToParcel(parcel, flags)
    }
    parcel.writeInt(toolBarHeight)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<AktivoLiteToolbarTheme> {
    override fun createFromParcel(parcel: Parcel): AktivoLiteToolbarTheme {
      return AktivoLiteToolbarTheme(parcel)
    }

    override fun newArray(size: Int): Array<AktivoLiteToolbarTheme?> {
      return arrayOfNulls(size)
    }
  }

}
