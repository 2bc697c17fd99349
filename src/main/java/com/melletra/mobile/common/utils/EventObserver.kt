package com.melletra.mobile.common.utils

import androidx.lifecycle.Observer

/**
 * Passes an Event's content, null included, to onEventUnhandledContent only if it has not been
 * handled yet.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    /**
     * Checking hasBeenHandled first keeps the null that getContentIfNotHandled returns for a
     * handled event from reaching the callback.
     */
    override fun onChanged(value: Event<T>) {
        // A null content (an Event<T?>) is passed on too, once, like any other content.
        @Suppress("UNCHECKED_CAST")
        if (!value.hasBeenHandled) onEventUnhandledContent(value.getContentIfNotHandled() as T)
    }
}
