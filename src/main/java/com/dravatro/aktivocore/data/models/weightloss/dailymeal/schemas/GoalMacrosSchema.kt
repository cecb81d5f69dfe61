/*
 * Groups the fibre, carb, protein and fats ranges. Each one defaults to an empty instance when its
 * key is missing, but an explicit JSON null still sets it to null.
 */
package com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas

import com.google.gson.annotations.SerializedName

data class GoalMacrosSchema(
    @SerializedName("fibre")
    var fibreSchema: FibreSchema? = FibreSchema(),
    @SerializedName("carb")
    var carbSchema: CarbSchema? = CarbSchema(),
    @SerializedName("protein")
    var proteinSchema: ProteinSchema? = ProteinSchema(),
    @SerializedName("fats")
    var fatsSchema: FatsSchema? = FatsSchema()
)
