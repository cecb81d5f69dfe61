package com.dravatro.aktivocore.network

/**
 * Enum Class used to determine Type of Error occurred
 */
enum class ErrorEnum {
    NO_INTERNET_ERROR,
    HTTP_CONNECTION_ERROR,
    UNKNOWN,
    HTTP_URL,
}
