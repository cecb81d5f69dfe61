/*
 * Describes a gradient by type, colour strings, an optional angle and an optional orientation,
 * builds GradientDrawables from it, and parcels itself. Both drawable builders parse colourList
 * into colour ints, and neither reads gradientType, so the caller picks which one to call. The
 * parcel order is the type name, the string list, then the flag-prefixed angle and orientation
 * name.
 */
package com.dravatro.aktivocore.data.models.aktivolite

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.GradientDrawable.Orientation
import android.os.Parcel
import android.os.Parcelable

data class GradientData(
    var gradientType: GradientTypeEnum,
    var colourList: ArrayList<String>?,
    var angle: Float?,
    var gradientOrientation: Orientation?
) : Parcelable {

    fun linearGradientDrawable(): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        // When colourList is null, colors stays null and the drawable gets null colours.
        // Color.parseColor throws IllegalArgumentException for any entry that is neither a
        // #-prefixed hex value nor a known colour name.
        var colors = colourList?.let {
            IntArray(it.size)
        }
        colourList?.forEachIndexed { index, value ->
            colors?.set(index, Color.parseColor(value))
        }
        gradientDrawable.colors = colors
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        this.gradientOrientation?.let { gradientDrawable.orientation = it }
        return gradientDrawable
    }

    fun radialGradientDrawable(): GradientDrawable? {
        val gradientDrawable = GradientDrawable()
        var colors = colourList?.let {
            IntArray(it.size)
        }
        colourList?.forEachIndexed { index, value ->
            colors?.set(index, Color.parseColor(value))
        }
        gradientDrawable.colors = colors
        gradientDrawable.gradientType = GradientDrawable.RADIAL_GRADIENT
        // The angle field is reused as the radial radius, defaulting to 0 when absent. The
        // orientation is not applied here.
        gradientDrawable.gradientRadius = this.angle ?: 0.0f
        return gradientDrawable
    }

    constructor(parcel: Parcel) : this(
        gradientType = GradientTypeEnum.CREATOR.createFromParcel(parcel),
        colourList = parcel.createStringArrayList(),
        angle = parcel.readInt().takeIf { it != 0 }?.run {
            parcel.readFloat()
        },
        gradientOrientation = parcel.readInt().takeIf { it != 0 }?.run {
            // The orientation is stored by enum name, so valueOf restores it.
            Orientation.valueOf(parcel.readString()!!)
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        gradientType.writeToParcel(parcel, flags)
        // A null list written here comes back as null from createStringArrayList.
        parcel.writeStringList(colourList)
        if (angle == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(angle!!)
        }
        if (gradientOrientation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(gradientOrientation!!.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GradientData> {
        override fun createFromParcel(parcel: Parcel): GradientData {
            return GradientData(parcel)
        }

        override fun newArray(size: Int): Array<GradientData?> {
            return arrayOfNulls(size)
        }
    }

}
