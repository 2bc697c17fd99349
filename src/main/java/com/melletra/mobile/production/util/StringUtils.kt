package com.melletra.mobile.production.util

import android.text.TextUtils

/**
 * Utility functions for string comparison operations in QA flows.
 */
object StringUtils {

    /**
     * Returns true if [qaSessionUUID] matches [savedUUID].
     *
     * Returns false when [qaSessionUUID] is null or empty.
     */
    fun checkIsMySession(qaSessionUUID: String?, savedUUID: String?): Boolean {
        if (TextUtils.isEmpty(qaSessionUUID)) return false
        // A null savedUUID is compared as an empty string, and since qaSessionUUID is non-empty
        // here, that comparison is false.
        return qaSessionUUID == (savedUUID ?: "")
    }
}
