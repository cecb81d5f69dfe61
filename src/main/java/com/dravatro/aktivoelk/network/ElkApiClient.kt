/*
 * Builds the Retrofit ApiSource used for bulk log uploads. The companion's newInstance creates one
 * client with the first Context and returns that same object on later calls, ignoring their
 * argument. The base URL comes from LocalRepository at creation and again on resetBaseUrl. Each
 * getApiSourceClient call builds a new Retrofit and OkHttpClient from the current URL, all sharing
 * one disk cache.
 */
package com.dravatro.aktivoelk.network

import android.content.Context
import android.text.TextUtils
import com.dravatro.aktivoelk.data.repositories.LocalRepository
import com.dravatro.aktivoelk.network.interceptors.HeaderInterceptor
import com.dravatro.aktivoelk.network.sources.ApiSource
import com.dravatro.aktivoelk.utils.SingletonHolder
import com.dravatro.aktivoelk.utils.constants.IntegerConstants
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

class ElkApiClient private constructor(private val context: Context){
    companion object: SingletonHolder<ElkApiClient, Context>(::ElkApiClient)
    private lateinit var baseRetrofit: Retrofit
    private var localRepository: LocalRepository = LocalRepository(context)
    private var baseUrl: String = localRepository.elkBaseUrl
    /**
     * Lazy: created when the first OkHttpClient is built, then reused by each later one.
     */
    private val okHttpCache: Cache by lazy { provideOkHttpCache(context) }

    fun getApiSourceClient(): ApiSource {
        return getBaseRetrofit().create(ApiSource::class.java)
    }

    fun resetBaseUrl(){
        baseUrl = localRepository.elkBaseUrl
    }

    private fun getBaseRetrofit(): Retrofit {
        // Fall back to the default endpoint when no base URL is stored
        if(TextUtils.isEmpty(baseUrl))
            baseUrl = "https://elk-cluster.example:9243/android_client/"

        // Retrofit rejects a base URL not ending in a slash; "_bulk" then resolves under its path.
        baseRetrofit = Retrofit.Builder()
            .client(getBaseOkHttpClient())
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        return baseRetrofit
    }

    private fun getBaseOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()

        builder.apply {
            cache(okHttpCache)
            // Same REQUEST_TIMEOUT, in seconds, for connect, read and write.
            connectTimeout(IntegerConstants.REQUEST_TIMEOUT, TimeUnit.SECONDS)
            readTimeout(IntegerConstants.REQUEST_TIMEOUT, TimeUnit.SECONDS)
            writeTimeout(IntegerConstants.REQUEST_TIMEOUT, TimeUnit.SECONDS)
            // Added before the logger, so logged requests show these headers, with Authorization
            // redacted.
            addInterceptor(HeaderInterceptor(context))
            addInterceptor(provideHttpLoggingInterceptor())
            // Allows only HTTP/1.1, so OkHttp never negotiates HTTP/2.
            protocols(listOf(Protocol.HTTP_1_1))
        }

        return builder.build()
    }

    private fun provideOkHttpCache(context: Context): Cache {
        // 10 * 1024 * 1024 gives 10,485,760 bytes, the cache's disk limit.
        val cacheSize = 10 * 1024 * 1024
        // Its own folder: the SDK's API client keeps its cache in the cache root.
        return Cache(File(context.cacheDir, "elk"), cacheSize.toLong())
    }

    private fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
        val logging = HttpLoggingInterceptor()
        // Headers only; request and response bodies are not logged.
        logging.level = HttpLoggingInterceptor.Level.HEADERS
        logging.redactHeader("Authorization")
        return logging
    }
}
