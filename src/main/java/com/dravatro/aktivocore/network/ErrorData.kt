package com.dravatro.aktivocore.network

/**
 * apiEnum and paginationError are mutable; unset, they default to NONE and false.
 */
data class ErrorData(
    val errorEnum: ErrorEnum,
    val throwable: Throwable,
    val message: String,
    var apiEnum: ApiEnum = ApiEnum.NONE,
    var paginationError: Boolean = false // For Pagination Data Loading Error
)
