/*
 * Error kinds from API responses, chosen by KnownError.getExceptionType.
 */
package com.melletra.mobile.android_api

enum class ApiError: KnownError {
    NOT_AVAILABLE,
    FEATURE_NOT_AVAILABLE,
    OUTDATED_API_VERSION,
    INVALID_API_VERSION,
    LOW,
    MEDIUM,
    HIGH
}
