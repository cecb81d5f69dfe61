/*
 * Declares Retrofit suspend calls for the weight-loss module: the meal plan assigned to the
 * current user and the daily meal for a date.
 */
package com.dravatro.aktivocore.network.sources

import com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas.DailyMealDataSchema
import com.dravatro.aktivocore.data.models.weightloss.mealplan.schemas.MealPlanDataSchema
import com.dravatro.aktivocore.network.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 *
 * This file/class contains all the API call methods for WeightLoss module
 */
interface WeightLossApiSource {

    @GET("api/weightloss/mealplans/assignedforme")
    suspend fun getMealPlanAssigned(): ApiResponse<MealPlanDataSchema>

    /**
     * The date is sent as the refDate query parameter; its format is up to the caller.
     */
    @GET("api/weightloss/dailymeals")
    suspend fun getDailyMealByDate(@Query("refDate") date: String): ApiResponse<DailyMealDataSchema>

}
