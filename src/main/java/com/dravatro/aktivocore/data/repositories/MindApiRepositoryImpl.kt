/*
 * Implements the mind repository by taking the mind source from an API client built with the given
 * Context, then running each lookup through safeApiCall on Dispatchers.IO.
 */
package com.dravatro.aktivocore.data.repositories

import android.content.Context
import com.dravatro.aktivocore.data.models.mind.schemas.MindScoreSchema
import com.dravatro.aktivocore.network.AktivoApiClient
import com.dravatro.aktivocore.network.ApiResponse
import com.dravatro.aktivocore.network.ResultData
import com.dravatro.aktivocore.network.safeApiCall
import com.dravatro.aktivocore.network.sources.MindApiSource
import kotlinx.coroutines.Dispatchers

class MindApiRepositoryImpl(context: Context) : MindApiRepository {

    private val mindApiSource: MindApiSource = AktivoApiClient.newInstance(context).mindApiSourceClient

    /**
     * The userId is forwarded unchanged, and a missing score may arrive as a null payload.
     */
    override suspend fun getLatestMindScore(userId: String): ResultData<ApiResponse<MindScoreSchema?>> {
        return safeApiCall(Dispatchers.IO) {
            mindApiSource.getLatestMindScore(userId)
        }
    }

}
