/*
 * Plain holder of one log entry's fields, each kept as an unchecked string.
 */
package com.dravatro.aktivoelk.data.models

class ElkLog constructor(
    val index: String,
    val type: String,
    val app: String,
    val appVersion: String,
    val environment: String,
    val logLevel: String,
    val userId: String,
    val message: String,
    val timeStamp: String
)
