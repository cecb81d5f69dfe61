/*
 * Wraps a call's outcome as either typed data or ErrorData.
 */
package com.dravatro.aktivocore.network

sealed class ResultData<out T> {
    data class Success<out T>(val data: T) : ResultData<T>()
    /**
     * Because it extends ResultData<Nothing> and T is covariant, Error fits any ResultData<T>.
     */
    data class Error(val errorData: ErrorData) : ResultData<Nothing>()
}
