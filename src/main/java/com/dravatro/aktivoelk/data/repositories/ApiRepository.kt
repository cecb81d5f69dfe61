/*
 * Thin wrapper that gets its ApiSource once, at construction, from the shared ElkApiClient and
 * forwards bulk uploads to it.
 */
package com.dravatro.aktivoelk.data.repositories

import android.content.Context
import com.dravatro.aktivoelk.network.ElkApiClient
import com.dravatro.aktivoelk.network.sources.ApiSource
import io.reactivex.Completable
import okhttp3.RequestBody

class ApiRepository(private val context: Context) {
    private var apiSource: ApiSource =
        ElkApiClient.newInstance(context).getApiSourceClient()

    /**
     * Makes the shared client reread the stored base URL.
     */
    fun resetBaseUrl(){
        ElkApiClient.newInstance(context).resetBaseUrl()
    }

    fun bulkUpload(body: RequestBody): Completable {
        return apiSource.bulkUpload(body)
    }
}
