/*
 * Gives callers one entry point to hydration data by wrapping a single HydrationMangerController,
 * built here with a hydration API repository that runs on Dispatchers.IO. The request methods
 * return nothing. Their results, loading state and errors arrive through the LiveData streams that
 * the getters pass straight through from the controller, so callers should observe those streams
 * before starting a request.
 */
package com.dravatro.aktivocore.managers

import android.content.Context

import androidx.lifecycle.LiveData

import com.dravatro.aktivocore.controllers.HydrationMangerController
import com.dravatro.aktivocore.data.models.schemas.hydration.WaterIntakeHistorySchema
import com.dravatro.aktivocore.data.models.schemas.hydration.WaterIntakeRecommendationDataSchema
import com.dravatro.aktivocore.data.models.schemas.hydration.WaterIntakeSchema
import com.dravatro.aktivocore.data.repositories.HydrationApiRepositoryImpl
import com.dravatro.aktivocore.network.AktivoApiClient
import com.dravatro.aktivocore.network.ErrorData
import com.dravatro.aktivocore.network.SuccessData
import com.dravatro.aktivocore.utils.LiveDataEventFactory

import kotlinx.coroutines.Dispatchers

class HydrationManager(
    val context: Context
) {

    /**
     * Created once per manager, so every getter and request on this instance shares the same
     * controller and the same LiveData objects.
     */
    private val controller: HydrationMangerController = HydrationMangerController(
            context,
            HydrationApiRepositoryImpl(AktivoApiClient.newInstance(context).hydrationApiSourceClient, Dispatchers.IO)
        )

    fun getLoadingLiveData(): LiveData<LiveDataEventFactory<Boolean>> {
        return controller.loadingLiveData
    }

    fun getErrorLiveData(): LiveData<LiveDataEventFactory<ErrorData>> {
        return controller.errorLiveData
    }

    fun getAddWaterIntakeMutableLiveData(): LiveData<LiveDataEventFactory<SuccessData>> {
        return controller.addWaterIntakeMutableLiveData
    }

    fun getWaterIntakeHistoryMutableLiveData(): LiveData<LiveDataEventFactory<java.util.ArrayList<WaterIntakeHistorySchema>>> {
        return controller.waterIntakeHistoryMutableLiveData
    }

    fun getWaterIntakeRecommendationsMutableLiveData(): LiveData<LiveDataEventFactory<java.util.ArrayList<WaterIntakeRecommendationDataSchema>>> {
        return controller.waterIntakeRecommendationMutableLiveData
    }

    fun addWaterIntake(schemaList: java.util.ArrayList<WaterIntakeSchema>) {
        controller.addWaterIntake(schemaList)
    }

    /**
     * All four arguments are passed on unchanged; paging by limit and skip, and the expected
     * format of the date strings, are left to the controller.
     */
    fun getWaterIntakeHistory(
        limit: Int,
        skip: Int,
        startDate: String,
        endDate: String
    ) {
        controller.getWaterIntakeHistory(limit, skip, startDate, endDate)
    }

    fun getWaterIntakeRecommendations() {
        controller.getWaterIntakeRecommendations()
    }
}
