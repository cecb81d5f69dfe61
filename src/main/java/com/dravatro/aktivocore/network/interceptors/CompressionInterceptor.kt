package com.dravatro.aktivocore.network.interceptors

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import okio.GzipSink
import okio.buffer

/**
 * Gzips request bodies of the GraphQL client (its sync mutations carry large activity lists) and
 * marks them "Content-Encoding: gzip". It runs after LogInterceptor2, so the log keeps the plain
 * body.
 */
class CompressionInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body
        if (body == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request)
        }
        val buffer = Buffer()
        GzipSink(buffer).buffer().use { body.writeTo(it) }
        val compressedRequest = request.newBuilder()
            .header("Content-Encoding", "gzip")
            .method(request.method, buffer.readByteString().toRequestBody(body.contentType()))
            .build()
        return chain.proceed(compressedRequest)
    }
}
