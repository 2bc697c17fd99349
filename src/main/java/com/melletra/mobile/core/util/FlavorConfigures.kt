/*
 * Exposes fixed feature flags and a support base address as companion members, and each getter
 * returns a literal on every read.
 */
package com.melletra.mobile.core.util

class FlavorConfigures {
    companion object {
        const val SENTRY_SENTRY = true

        val ZENDESK_ENABLED: Boolean
            get() = true

        val ZENDESK_URL: String
            get() = "https://helpdesk.example/"
    }
}
