package com.melletra.mobile.common.utils

/**
 * Wraps LiveData content that must be handled once, e.g. a dialog or a navigation command.
 */
open class Event<out T>(private val content: T) {

    /**
     * The private setter means only getContentIfNotHandled marks the event, so reading this flag
     * does not consume it.
     */
    var hasBeenHandled = false
        private set

    /**
     * Returns the content the first time and null afterwards.
     */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) {
            return null
        }
        hasBeenHandled = true
        return content
    }
}
