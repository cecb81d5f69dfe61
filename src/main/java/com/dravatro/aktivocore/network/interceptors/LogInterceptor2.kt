/*
 * Logs each HTTP exchange that passes through an OkHttp chain into the app Logger. It logs a start
 * line with method, URL, protocol and request body size, then the request body text. After the
 * response arrives it logs a status line with timing and response size, then the response body
 * text. The request is logged before chain.proceed and the response after it returns, so the
 * timing covers only the downstream call. Bodies are read into okio Buffers and decoded with the
 * Content-Type charset, defaulting to UTF-8; gzip response bodies are decompressed from a copy so
 * the returned response stays readable.
 */
package com.dravatro.aktivocore.network.interceptors

import android.content.Context
import com.dravatro.aktivocore.controllers.Logger
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import okhttp3.Connection
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.internal.http.promisesBody
import okio.Buffer
import okio.GzipSource

/**
 *
 * An OkHttp interceptor which logs request and response information.
 */
class LogInterceptor2(context: Context) : Interceptor {

    private val logger = Logger(context)

    /**
     * Volatile because intercept may run on several OkHttp threads at once; logHeader masks the
     * value of any header whose name matches an entry here exactly, since the Set lookup is
     * case-sensitive.
     */
    @Volatile
    private var headersToRedact = emptySet<String>()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBody: RequestBody? = request.body
        // OkHttp gives a null connection to application interceptors, so the protocol is then left
        // out of the start line.
        val connection: Connection? = chain.connection()
        var requestStartMessage =
            (request.method + ' ' + request.url + (if (null != connection) " " +
                    connection.protocol() else ""))
        if (null != requestBody) {
            // contentLength is -1 when the size is unknown, so the line can read "(-1-byte body)".
            requestStartMessage += " (" + requestBody.contentLength() + "-byte body)"
        }
        logger.addLog(logger.createLog(requestStartMessage))

        val headers = request.headers
        if (null != requestBody) {
            requestBody.contentType()?.let {
                if (null == headers["Content-Type"]) {

                }
            }
            if (requestBody.contentLength() != -1L) {
                if (null == headers["Content-Length"]) {

                }
            }
        }

        // Only the final branch logs body text; a missing body, an encoding other than identity or
        // gzip, a duplex body and a one-shot body are all skipped, because writing a one-shot body
        // here would consume it before the real call.
        if (null == requestBody || bodyHasUnknownEncoding(request.headers)) {

        } else if (requestBody.isDuplex()) {

        } else if (requestBody.isOneShot()) {

        } else {
            // writeTo copies the whole request body into memory so it can be decoded and logged.
            val buffer = Buffer()
            requestBody.writeTo(buffer)

            var charset: Charset = StandardCharsets.UTF_8
            val contentType: MediaType? = requestBody.contentType()
            // A content type without a charset parameter falls back to UTF-8.
            contentType?.let { charset = contentType.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8 }

            logger.addLog(logger.createLog(buffer.readString(charset)))
        }

        val startNs = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            logger.addLog(logger.createLog("<-- HTTP FAILED: $e"))
            // The exception is rethrown after logging so the caller still sees the failure.
            throw e
        }

        // Example: 250,000,000 ns elapsed gives tookMs = 250.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        val responseBody = response.body
        val contentLength = responseBody!!.contentLength()
        val bodySize = if (contentLength != -1L) "$contentLength-byte" else "unknown-length"
        // Example: code 200, message "OK" and 512 bytes give "200 OK <url> (250ms, 512-byte
        // body)"; an empty message drops the space and text.
        var message = (response.code.toString() + (if (response.message.isEmpty()) "" else " " +
                response.message) + ' ' + response.request.url + " (" + tookMs + "ms, " +
                bodySize + " body)")

        logger.addLog(logger.createLog(message))

        val responseHeaders = response.headers
        // promisesBody is false for responses that carry no body, such as HEAD replies or 204 and
        // 304 statuses.
        if (!response.promisesBody()) {

        } else if (bodyHasUnknownEncoding(response.headers)) {

        } else {
            val source = responseBody.source()
            // Buffering the whole body lets it be read here while the caller can still consume it
            // from the same source.
            source.request(Long.MAX_VALUE) // Buffer the entire body.
            var buffer = source.buffer

            if ("gzip".equals(responseHeaders["Content-Encoding"], ignoreCase = true)) {
                // Decompressing a clone leaves the original buffer, which backs the response body,
                // untouched.
                GzipSource(buffer.clone()).use { gzippedResponseBody ->
                    buffer = Buffer()
                    buffer.writeAll(gzippedResponseBody)
                }
            }

            var charset: Charset = StandardCharsets.UTF_8
            val contentType = responseBody.contentType()
            contentType?.let { charset = contentType.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8 }

            // An empty body (0) is not logged, but an unknown length (-1) still is.
            if (contentLength != 0L) {
                logger.addLog(logger.createLog(buffer.clone().readString(charset)))
            }
        }

        return response
    }

    private fun logHeader(headers: Headers, i: Int) {

        // The value is replaced by a mask when the header name is in headersToRedact.
        val value = if (headersToRedact.contains(headers.name(i))) "██" else headers.value(i)
        logger.addLog(logger.createLog("${headers.name(i)}: $value"))
    }

    /**
     * Returns false when Content-Encoding is absent, identity or gzip in any case; any other value
     * such as "deflate" returns true.
     */
    private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"] ?: return false
        return !contentEncoding.equals("identity", ignoreCase = true) &&
                !contentEncoding.equals("gzip", ignoreCase = true)
    }

}
