/*
 * Wraps the JSON "data" object for Gson and defaults it to an empty DailyMealDataSchema.
 */
package com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas

import com.google.gson.annotations.SerializedName

data class DailyMealSchema(
    @SerializedName("data")
    var dailyMealDataSchema: DailyMealDataSchema? = DailyMealDataSchema()
)
