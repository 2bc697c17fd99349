/*
 * KnownError value for when a completed QA session already exists.
 */
package com.melletra.mobile.android_api

enum class QaSessionError : KnownError {
    COMPLETED_SESSION_EXISTS,
}
