/*
 * Catch-all KnownError values, from unknown failures to lookup and validation problems.
 */
package com.melletra.mobile.android_api

enum class OtherError : KnownError {
    UNKNOWN_ERROR,
    KNOWN_VALIDATION_ERROR,
    NO_VALID_CALIB_SESSION,
    OBJECT_NOT_FOUND,
    MULTIPLE_FOUND
}
