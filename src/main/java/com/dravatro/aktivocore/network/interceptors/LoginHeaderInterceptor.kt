/*
 * Adds fixed login headers to every request before passing it on: form-encoded Content-Type, a
 * versioned Accept type, an app version and the stored client id.
 */
package com.dravatro.aktivocore.network.interceptors

import android.content.Context
import com.dravatro.aktivocore.data.repositories.LocalRepository
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 *
 * This File/Class contains the code to define login headers for APIs
 */
open class LoginHeaderInterceptor(context: Context) : Interceptor {

    protected var localRepository = LocalRepository(context)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // addHeader appends, so a header already on the request keeps its value and the new one is
        // added beside it.
        val requestBuilder = originalRequest.newBuilder()
            .addHeader("Content-Type", "application/x-www-form-urlencoded")
            .addHeader("Accept", "application/vnd.dravatro.v12.0.0+json")
            .addHeader("Aktivo-App-Version", "com.dravatro.aktivocore/3.3.1")
            .addHeader("aktivo-client-id", localRepository.clientID)
        val request = requestBuilder.build()
        return chain.proceed(request)
    }
}
