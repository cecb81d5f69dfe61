/*
 * Rewrites every outgoing request to carry the stored API key and fixed content and cache headers.
 */
package com.dravatro.aktivoelk.network.interceptors

import android.content.Context
import com.dravatro.aktivoelk.data.repositories.LocalRepository
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(private val context: Context) : Interceptor {
    private var localRepository: LocalRepository = LocalRepository(context)

    override fun intercept(chain: Interceptor.Chain): Response {
        // Read on each request, so a key saved later by ElkManager applies from the next call.
        val apiKey = localRepository.elkApiKey

        // Removing first leaves one Authorization header.
        val newRequest = chain.request().newBuilder()
            .removeHeader("Authorization")
            .addHeader("Content-Type", "application/x-ndjson")
            .addHeader("Cache-Control","no-cache")
            .addHeader("Authorization","ApiKey $apiKey")
            .build()

        return chain.proceed(newRequest)
    }
}
