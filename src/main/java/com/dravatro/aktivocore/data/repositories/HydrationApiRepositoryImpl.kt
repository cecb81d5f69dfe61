/*
 * Implements the hydration repository as a thin pass-through. Each method hands one
 * HydrationApiSource call, together with the injected dispatcher, to safeApiCall and returns its
 * ResultData unchanged. No state is kept beyond the two constructor dependencies, so calls need no
 * particular order.
 */
package com.dravatro.aktivocore.data.repositories

import com.dravatro.aktivocore.data.models.schemas.hydration.WaterIntakeHistorySchema
import com.dravatro.aktivocore.data.models.schemas.hydration.WaterIntakeRecommendationDataSchema
import com.dravatro.aktivocore.data.models.schemas.hydration.WaterIntakeSchema
import com.dravatro.aktivocore.network.ApiResponse
import com.dravatro.aktivocore.network.ResultData
import com.dravatro.aktivocore.network.SuccessData
import com.dravatro.aktivocore.network.safeApiCall
import com.dravatro.aktivocore.network.sources.HydrationApiSource
import java.util.ArrayList
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Unlike the chatbot and mind repositories, which build their own source and use Dispatchers.IO,
 * this one takes both from the caller, so fakes can be passed in.
 */
class HydrationApiRepositoryImpl(
    private val hydrationApiSource: HydrationApiSource,
    private val ioDispatcher: CoroutineDispatcher
) : HydrationApiRepository {

    override suspend fun getWaterRecommendations(): ResultData<ApiResponse<ArrayList<WaterIntakeRecommendationDataSchema>>> {
        return safeApiCall(ioDispatcher) {
            hydrationApiSource.getWaterIntakeRecommendations()
        }
    }


    override suspend fun getWaterIntakeHistory(
        limit: Int,
        skip: Int,
        startDate: String,
        endDate: String
    ): ResultData<ApiResponse<ArrayList<WaterIntakeHistorySchema>>> {
        // The arguments are forwarded by position, so their order must match the source method's
        // parameters.
        return safeApiCall(ioDispatcher) {
            hydrationApiSource.getWaterIntakeHistory(
                limit,
                skip,
                startDate,
                endDate
            )
        }
    }

    /**
     * Narrows ApiResponse<*> to ApiResponse<SuccessData>, but callers that hold only the interface
     * type still see the star projection.
     */
    override suspend fun addWaterIntake(waterIntakeSchemaList: ArrayList<WaterIntakeSchema>): ResultData<ApiResponse<SuccessData>> {
        return safeApiCall(ioDispatcher) {
            hydrationApiSource.addWaterIntake(
                waterIntakeSchemaList
            )
        }
    }

}
