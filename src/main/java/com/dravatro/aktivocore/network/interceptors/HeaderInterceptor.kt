package com.dravatro.aktivocore.network.interceptors

import android.content.Context
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Headers for the REST and GraphQL clients: the login client's vendor headers without its form
 * Content-Type (each body brings its own), plus the stored access token as a Bearer token.
 */
class HeaderInterceptor(context: Context) : LoginHeaderInterceptor(context) {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
            .addHeader("Accept", "application/vnd.dravatro.v12.0.0+json")
            .addHeader("Aktivo-App-Version", "com.dravatro.aktivocore/3.3.1")
            .addHeader("aktivo-client-id", localRepository.clientID)
        // Without a stored token the request goes out unauthenticated; a 401 then reaches
        // TokenAuthenticator.
        val accessToken = localRepository.accessToken
        if (!accessToken.isNullOrEmpty()) {
            requestBuilder.header("Authorization", "Bearer $accessToken")
        }
        return chain.proceed(requestBuilder.build())
    }
}
