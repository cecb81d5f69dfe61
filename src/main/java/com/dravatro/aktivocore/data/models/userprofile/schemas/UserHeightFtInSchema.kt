/*
 * Gson-mapped height split into nullable feet and inches counts, both defaulting to null.
 */
package com.dravatro.aktivocore.data.models.userprofile.schemas

import com.google.gson.annotations.SerializedName

data class UserHeightFtInSchema(
   @SerializedName("feet") val feet: Int? = null,
   @SerializedName("inches") val inches: Int? = null
)
