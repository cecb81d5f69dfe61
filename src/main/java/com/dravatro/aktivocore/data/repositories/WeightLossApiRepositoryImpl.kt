/*
 * Fetches the assigned meal plan and a day's meals through WeightLossApiSource, running each call
 * inside safeApiCall on Dispatchers.IO. The result comes back as ResultData, so callers handle
 * success and failure there instead of catching exceptions from the source.
 */
package com.dravatro.aktivocore.data.repositories

import android.content.Context

import com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas.DailyMealDataSchema
import com.dravatro.aktivocore.data.models.weightloss.mealplan.schemas.MealPlanDataSchema
import com.dravatro.aktivocore.network.AktivoApiClient
import com.dravatro.aktivocore.network.ApiResponse
import com.dravatro.aktivocore.network.ResultData
import com.dravatro.aktivocore.network.safeApiCall
import com.dravatro.aktivocore.network.sources.WeightLossApiSource

import kotlinx.coroutines.Dispatchers

class WeightLossApiRepositoryImpl(
    context: Context
) : WeightLossApiRepository {

    /**
     * The source is taken once, at construction, from the client built with the given context, and
     * every call on this repository reuses it.
     */
    private val weightLossApiSource: WeightLossApiSource = AktivoApiClient.newInstance(context).weightLossApiSourceClient

    override suspend fun getMealPlanAssigned(): ResultData<ApiResponse<MealPlanDataSchema>> {
       return safeApiCall(Dispatchers.IO){
           weightLossApiSource.getMealPlanAssigned()
       }
    }

    /**
     * The date string goes to the source unchanged; this method does not parse or check its
     * format.
     */
    override suspend fun getDailyMealByDate(date: String): ResultData<ApiResponse<DailyMealDataSchema>> {
        return safeApiCall(Dispatchers.IO){
            weightLossApiSource.getDailyMealByDate(date)
        }
    }
}
