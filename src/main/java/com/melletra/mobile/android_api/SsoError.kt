/*
 * KnownError values for SSO failures, such as unconfigured integration or required authentication.
 */
package com.melletra.mobile.android_api

enum class SsoError : KnownError {
    ERROR,
    NOT_AVAILABLE,
    PROVIDER_ERROR,
    INTEGRATION_NOT_CONFIGURED,
    AUTH_REQUIRED
}
