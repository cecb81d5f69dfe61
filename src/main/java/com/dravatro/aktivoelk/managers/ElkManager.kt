/*
 * Saves the base URL and API key into LocalRepository at construction, then passes each log batch
 * to ElkController.
 */
package com.dravatro.aktivoelk.managers

import android.content.Context
import com.dravatro.aktivoelk.controllers.ElkController
import com.dravatro.aktivoelk.data.models.ElkLog
import com.dravatro.aktivoelk.data.repositories.ApiRepository
import com.dravatro.aktivoelk.data.repositories.LocalRepository
import io.reactivex.Completable

class ElkManager constructor(val context: Context,
                             baseUrl: String,
                             apiKey: String,
                             localRepository: LocalRepository,
                             private val elkController: ElkController,
                             private val apiRepository: ApiRepository) {

    /**
     * Builds default collaborators; their constructors run before the init block below saves the
     * URL and key.
     */
    constructor(context: Context, baseUrl: String, apiKey: String):
            this(context, baseUrl, apiKey, LocalRepository(context),
                ElkController(context), ApiRepository(context))

    init {
        localRepository.setElkBaseUrl(baseUrl)
        localRepository.setElkApiKey(apiKey)
    }

    fun logBulkData(elkLogList: List<ElkLog>): Completable{
        // Rereads the stored URL into the shared client, which may have been created before init
        // saved it.
        apiRepository.resetBaseUrl()
        return elkController.logBulkData(elkLogList)
    }
}
