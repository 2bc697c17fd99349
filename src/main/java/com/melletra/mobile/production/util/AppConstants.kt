/*
 * Groups string keys for bundles and QA session data, plus numeric QA defaults, as constants
 * inside companion objects of nested interfaces.
 */
package com.melletra.mobile.production.util

class AppConstants {
    interface BundleKeys {
        companion object {
            /**
             * Keys match only as exact strings, so the mixed casing of these values matters.
             */
            const val WORKORDER = "workorder"
            const val WO_SESSION = "WO_SESSION"
            const val PREFIXES = "qa_prefixes"
            const val SESSION_INFO = "session_id"
        }
    }

    interface QaSessions {
        companion object {
            const val QA_SESSION = "qa_session"
            const val STATIC_IMPOSITIONS = "static_impositions"
            const val QA_STAGE = "qa_stage"
        }
    }

    interface Defaults {
        companion object {
            const val QA_MARGIN = 2
            const val QA_QUALITY_TIMEOUT = 10
        }
    }
}
