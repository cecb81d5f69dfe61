package com.dravatro.aktivocore.network.sources

import com.dravatro.aktivocore.data.models.mind.schemas.MindScoreSchema
import com.dravatro.aktivocore.network.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Path

/**
 *
 * Interface for accessing Mind Related APIs endpoints
 */
interface MindApiSource {

    /*
    * Endpoint for getting latest mind score details of the User
    * */

    @GET("mindscore/users/{userId}/mindscore-quiz/summary/latest")
    suspend fun getLatestMindScore(@Path("userId") userId: String): ApiResponse<MindScoreSchema>
}
