package com.dravatro.aktivocore.network.sources

import com.dravatro.aktivocore.data.models.schemas.hydration.WaterIntakeHistorySchema
import com.dravatro.aktivocore.data.models.schemas.hydration.WaterIntakeRecommendationDataSchema
import com.dravatro.aktivocore.data.models.schemas.hydration.WaterIntakeSchema
import com.dravatro.aktivocore.network.ApiResponse
import com.dravatro.aktivocore.network.SuccessData
import java.util.ArrayList
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 *
 * Interface for accessing Hydration Related APIs endpoints
 */
interface HydrationApiSource {

    /**
     * Endpoint for Get Water Intake History
     *
     * @param limit: maximum number of history entries to fetch
     * @param skip: number of history entries to skip
     * @param startDate : start date
     * @param endDate : end date
     *
     * @see ApiResponse
     * @see WaterIntakeHistorySchema
     *
     */
    @GET("api/hydration/waterintakes")
    suspend fun getWaterIntakeHistory(
        @Query("limit") limit: Int, @Query("skip") skip: Int, @Query(
            "startDate"
        ) startDate: String, @Query("endDate") endDate: String
    ): ApiResponse<ArrayList<WaterIntakeHistorySchema>>

    /**
     * Endpoint for Post new Water Intake
     *
     * @param body: contains water intake data to be posted
     *
     * @see ApiResponse
     * @see WaterIntakeSchema
     * @see SuccessData
     */
    @POST("api/hydration/waterintakes")
    suspend fun addWaterIntake(@Body body: ArrayList<WaterIntakeSchema>): ApiResponse<SuccessData>

    /**
     * Endpoint for Get Daily Recommended Water intakes
     *
     * @see ApiResponse
     * @see WaterIntakeRecommendationDataSchema
     *
     */
    @GET("api/hydration/intakerecommendations")
    suspend fun getWaterIntakeRecommendations(): ApiResponse<ArrayList<WaterIntakeRecommendationDataSchema>>
}
