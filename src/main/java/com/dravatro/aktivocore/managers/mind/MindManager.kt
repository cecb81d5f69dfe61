/*
 * Wraps a MindController built from the given context and exposes its latest-score lookup as a
 * blocking call that returns the controller's ResultData as is.
 */
package com.dravatro.aktivocore.managers.mind

import android.content.Context
import com.dravatro.aktivocore.controllers.mind.MindController
import com.dravatro.aktivocore.data.models.mind.data.MindScore
import com.dravatro.aktivocore.network.ResultData
import kotlinx.coroutines.runBlocking

class MindManager(
    context: Context
) {
    /**
     * Created once per manager and reused by every call.
     */
    private val mindController = MindController(context)

    /**
     * Blocks the calling thread until the suspend call returns.
     */
    fun getLatestMindScore(
        userId: String
    ): ResultData<MindScore> = runBlocking {
        return@runBlocking mindController.getLatestMindScore(
            userId = userId
        )
    }
}
