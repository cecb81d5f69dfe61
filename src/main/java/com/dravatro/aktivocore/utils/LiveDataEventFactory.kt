package com.dravatro.aktivocore.utils

/**
 * Wraps a value posted through LiveData as a one-time event, so an observer that comes back (for
 * example after a configuration change) does not handle it twice.
 */
class LiveDataEventFactory<out T>(private val content: T) {

    private var hasBeenHandled = false

    /**
     * The content on the first call, null on every later one.
     */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    fun peekContent(): T = content
}
