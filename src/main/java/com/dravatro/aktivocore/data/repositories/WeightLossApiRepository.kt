/*
 * Declares the weight-loss network reads, the daily meal for a date string and the currently
 * assigned meal plan, with both payloads nullable inside the response.
 */
package com.dravatro.aktivocore.data.repositories

import com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas.DailyMealDataSchema
import com.dravatro.aktivocore.data.models.weightloss.mealplan.schemas.MealPlanDataSchema
import com.dravatro.aktivocore.network.ApiResponse
import com.dravatro.aktivocore.network.ResultData

interface WeightLossApiRepository {

    suspend fun getDailyMealByDate(date: String): ResultData<ApiResponse<DailyMealDataSchema?>>


    suspend fun getMealPlanAssigned(): ResultData<ApiResponse<MealPlanDataSchema?>>

}
