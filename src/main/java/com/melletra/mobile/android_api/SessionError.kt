/*
 * KnownError values for a rejected refresh key or an expired session.
 */
package com.melletra.mobile.android_api

enum class SessionError : KnownError {
    INVALID_REFRESH_KEY,
    EXPIRED
}
