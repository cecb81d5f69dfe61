/*
 * Runs network or data calls on a given dispatcher and turns their outcome into ResultData, so
 * callers get Success or Error instead of an exception. safeApiCall sorts failures into
 * no-internet, HTTP and unknown errors, and reads the HTTP error body through Gson to pull out a
 * message. safeDataCall is a simpler variant for calls that may return null, and it maps any
 * Exception to an unknown error.
 */
package com.dravatro.aktivocore.network

import com.dravatro.aktivocore.exceptions.NoConnectivityException
import com.dravatro.aktivocore.factories.GsonFactory
import com.google.gson.JsonParseException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException

/**
 * The whole call runs on dispatcher, and because Throwable is caught, every failure thrown by
 * apiCall comes back as ResultData.Error.
 */
suspend fun <T> safeApiCall(dispatcher: CoroutineDispatcher, apiCall: suspend () -> T): ResultData<T> {
    return withContext(dispatcher) {
        try {
            ResultData.Success(apiCall())
        } catch (throwable: Throwable) {

            when (throwable) {

                is NoConnectivityException -> {
                    ResultData.Error(
                        ErrorData(
                            errorEnum = ErrorEnum.NO_INTERNET_ERROR,
                            throwable = throwable,
                            message = throwable.message ?: ""
                        )
                    )
                }

                is HttpException -> {
                    // Both response() and its errorBody() can be null, and either case falls
                    // through to the else branch, which uses the HTTP status message.
                    val errorBody = throwable.response()?.errorBody()

                    if (errorBody != null) {
                        try {
                            var errorDataSchema: ErrorDataSchema? = null
                            // bytes() reads the whole body and may throw IOException, which the
                            // outer catch turns into an UNKNOWN error; String(it) decodes with the
                            // platform default charset.
                            val errorResponse = errorBody.bytes().let { String(it) }
                            try {
                                // A non-JSON body throws JsonParseException, which leads to a
                                // fallback schema holding the status code and the raw body. If
                                // the body is empty, errorDataSchema stays null and the
                                // message is empty.
                                errorDataSchema =
                                    GsonFactory.getGson().fromJson(errorResponse, ErrorDataSchema::class.java)
                            } catch (e: JsonParseException) {
                                // For example, a 502 response with an HTML page becomes code "502"
                                // with that HTML as the message.
                                errorDataSchema =
                                    ErrorDataSchema(ErrorSchema(code = throwable.code().toString(), message = errorResponse))
                            }

                            // A JSON body that parses but has no errorSchema message also gives an
                            // empty message.
                            ResultData.Error(
                                ErrorData(
                                    errorEnum = ErrorEnum.HTTP_CONNECTION_ERROR,
                                    throwable = throwable,
                                    message = (errorDataSchema?.errorSchema?.message ?: "")
                                )
                            )
                        } catch (e: IOException) {
                            e.printStackTrace()

                            // Since the body couldn't be read, message() here is the HTTP status
                            // reason text from the response.
                            ResultData.Error(
                                ErrorData(
                                    errorEnum = ErrorEnum.UNKNOWN,
                                    throwable = throwable,
                                    message = throwable.message()
                                )
                            )
                        }
                    } else {
                        ResultData.Error(
                            ErrorData(
                                errorEnum = ErrorEnum.UNKNOWN,
                                throwable = throwable,
                                message = throwable.message()
                            )
                        )
                    }
                }

                else -> {
                    ResultData.Error(
                        ErrorData(
                            errorEnum = ErrorEnum.UNKNOWN,
                            throwable = throwable,
                            message = throwable.message ?: ""
                        )
                    )
                }
            }
        }
    }
}

/**
 * Unlike safeApiCall, only Exception is caught, so Errors still propagate, and a null result from
 * apiCall becomes a Success with null data.
 */
suspend fun <T: Any> safeDataCall(
    dispatcher: CoroutineDispatcher,
    apiCall: suspend () -> T? ): ResultData<T?> {

    return withContext(dispatcher) {

        try {
            ResultData.Success(
                data = apiCall()
            )
        } catch (exception: Exception) {
            ResultData.Error(
                ErrorData(
                    errorEnum = ErrorEnum.UNKNOWN,
                    throwable = exception,
                    message = exception.message ?: ""
                )
            )
        }
    }

}
