/*
 * Shared constants for the HTTP layer; the timeout values are in seconds.
 */
package com.melletra.mobile.android_api

internal object HttpConstants {
    const val CONNECTION_TIMEOUT_SEC = 30
    const val READ_TIMEOUT_SEC = 30
    const val WRITE_TIMEOUT_SEC = 30
    const val BASE_URL = "https://api.vendor.example"

    const val MOBILE_API_VERSION = "112"
}
