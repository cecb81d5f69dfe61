/*
 * Exposes a WeightLossController's meal-plan and daily-meal lookups as blocking calls; each one
 * wraps a single suspend call in runBlocking and returns the controller's ResultData unchanged.
 */
package com.dravatro.aktivocore.managers.weightloss

import android.content.Context
import com.dravatro.aktivocore.controllers.weightloss.WeightLossController
import com.dravatro.aktivocore.data.models.weightloss.dailymeal.data.DailyMealData
import com.dravatro.aktivocore.data.models.weightloss.mealplan.data.MealPlanData
import com.dravatro.aktivocore.network.ResultData
import kotlinx.coroutines.runBlocking

class WeightLossManager(context: Context) {

    private val weightLossController = WeightLossController(context)

    /**
     * Blocks the calling thread until the controller's suspend call returns.
     */
    fun getMealPlanAssigned(
    ): ResultData<MealPlanData> = runBlocking {
        return@runBlocking weightLossController.getMealPlanAssigned()
    }

    /**
     * The date string is passed on without any check.
     */
    fun getDailyMealByDate(
        date: String
    ): ResultData<DailyMealData> = runBlocking {
        return@runBlocking weightLossController.getDailyMealByDate(
            date = date
        )
    }
}
