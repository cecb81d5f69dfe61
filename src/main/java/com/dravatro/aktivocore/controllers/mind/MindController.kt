/*
 * Fetches a user's latest mind score through the repository and returns it as a ResultData of the
 * mapped MindScore, tagging any failure with the API it came from.
 */
package com.dravatro.aktivocore.controllers.mind

import android.content.Context

import com.dravatro.aktivocore.data.mappings.MindMapping
import com.dravatro.aktivocore.data.models.mind.data.MindScore
import com.dravatro.aktivocore.data.models.mind.schemas.MindScoreSchema
import com.dravatro.aktivocore.data.repositories.MindApiRepositoryImpl
import com.dravatro.aktivocore.network.ApiEnum
import com.dravatro.aktivocore.network.ApiResponse
import com.dravatro.aktivocore.network.ResultData

import kotlinx.coroutines.coroutineScope

class MindController(val context: Context) {

    private val mindApiRepositoryImpl = MindApiRepositoryImpl(context)

    private val mindMapping = MindMapping()

    suspend fun getLatestMindScore(userId: String): ResultData<MindScore> {
        return coroutineScope {
            when (val mindScoreRes = mindApiRepositoryImpl.getLatestMindScore(userId)) {
                is ResultData.Error -> {
                    // Sets the API tag on the repository's own error object before rewrapping it,
                    // so callers can tell which request failed.
                    mindScoreRes.errorData.apiEnum = ApiEnum.GET_LATEST_MIND_SCORE_API
                    ResultData.Error(mindScoreRes.errorData)
                }
                is ResultData.Success -> {
                    // Expects the success payload to be an ApiResponse whose data is a
                    // MindScoreSchema; any other type makes the cast throw.
                    ResultData.Success(mindMapping.getLatestMindScore((mindScoreRes.data as ApiResponse<*>).data as MindScoreSchema))
                }
            }
        }
    }
}
