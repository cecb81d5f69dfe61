/*
 * Declares the hydration network operations: reading water recommendations, paging intake history
 * over a date range, and submitting a batch of intake entries, each returned inside ResultData.
 */
package com.dravatro.aktivocore.data.repositories

import com.dravatro.aktivocore.data.models.schemas.hydration.WaterIntakeHistorySchema
import com.dravatro.aktivocore.data.models.schemas.hydration.WaterIntakeRecommendationDataSchema
import com.dravatro.aktivocore.data.models.schemas.hydration.WaterIntakeSchema
import com.dravatro.aktivocore.network.ApiResponse
import com.dravatro.aktivocore.network.ResultData
import java.util.ArrayList

interface HydrationApiRepository {

    suspend fun getWaterRecommendations(): ResultData<ApiResponse<ArrayList<WaterIntakeRecommendationDataSchema>>>

    /**
     * Limit and skip page the results, and both dates travel as plain strings.
     */
    suspend fun getWaterIntakeHistory(
        limit: Int,
        skip: Int,
        startDate: String,
        endDate: String
    ): ResultData<ApiResponse<ArrayList<WaterIntakeHistorySchema>>>

    /**
     * The star projection lets an implementation pick any response payload type.
     */
    suspend fun addWaterIntake(waterIntakeSchemaList: ArrayList<WaterIntakeSchema>): ResultData<ApiResponse<*>>

}
