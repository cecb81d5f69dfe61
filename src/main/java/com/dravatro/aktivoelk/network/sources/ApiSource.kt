/*
 * Declares one Retrofit call posting a prepared body to "_bulk", relative to the base URL.
 */
package com.dravatro.aktivoelk.network.sources

import io.reactivex.Completable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiSource {

    @POST("_bulk")
    fun bulkUpload(
        @Body body: RequestBody
    ): Completable

}
