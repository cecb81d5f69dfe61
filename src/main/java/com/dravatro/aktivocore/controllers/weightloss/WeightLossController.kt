/*
 * Fetches the assigned meal plan and one day's meals through the weight-loss repository and
 * converts each result for callers. Both methods take the same path: on error, the repository's
 * error object gets an API tag and is rewrapped; on success, the ApiResponse payload is cast to
 * its schema type and mapped to a data model.
 */
package com.dravatro.aktivocore.controllers.weightloss

import android.content.Context

import com.dravatro.aktivocore.data.mappings.WeightLossMapping
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.data.DailyMealData
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.schemas.DailyMealDataSchema
import com.dravatro.aktivocore.data.models.weightloss.mealplan.data.MealPlanData
import com.dravatro.aktivocore.data.models.weightloss.mealplan.schemas.MealPlanDataSchema
import com.dravatro.aktivocore.data.repositories.WeightLossApiRepositoryImpl
import com.dravatro.aktivocore.network.ApiEnum
import com.dravatro.aktivocore.network.ApiResponse
import com.dravatro.aktivocore.network.ResultData

import kotlinx.coroutines.coroutineScope

class WeightLossController(val context: Context) {

    private val weightLossApiRepositoryImpl = WeightLossApiRepositoryImpl(context)

    private val weightLossMapping = WeightLossMapping()

    suspend fun getMealPlanAssigned(): ResultData<MealPlanData> {
        return coroutineScope {
            when (val mealPlanDataRes = weightLossApiRepositoryImpl.getMealPlanAssigned()) {
                is ResultData.Error -> {
                    // Tags the error in place with the meal-plan API, so shared error handling can
                    // tell this request apart from the daily-meal one.
                    mealPlanDataRes.errorData.apiEnum = ApiEnum.GET_MEAL_PLAN_ASSIGNED_API
                    ResultData.Error(mealPlanDataRes.errorData)
                }
                is ResultData.Success -> {
                    // The cast throws if the payload is not an ApiResponse carrying a
                    // MealPlanDataSchema.
                    ResultData.Success(weightLossMapping.getMealPlanDataFromSchema((mealPlanDataRes.data as ApiResponse<*>).data as MealPlanDataSchema))
                }
            }
        }
    }

    /**
     * The date string goes to the repository unchanged, so any format it needs is set by that
     * layer.
     */
    suspend fun getDailyMealByDate(date: String): ResultData<DailyMealData> {
        return coroutineScope {
            when (val dailyMealDataRes = weightLossApiRepositoryImpl.getDailyMealByDate(date)) {
                is ResultData.Error -> {
                    dailyMealDataRes.errorData.apiEnum = ApiEnum.GET_DAILY_MEAL_BY_DATE_API
                    ResultData.Error(dailyMealDataRes.errorData)
                }
                is ResultData.Success -> {
                    ResultData.Success(weightLossMapping.getDailyMealByDateFromSchema((dailyMealDataRes.data as ApiResponse<*>).data as DailyMealDataSchema))
                }
            }
        }
    }


}
