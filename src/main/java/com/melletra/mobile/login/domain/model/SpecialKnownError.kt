/*
 * Names distinct failure kinds for login, deactivated accounts, SSO steps and API availability.
 */
package com.melletra.mobile.login.domain.model

enum class SpecialKnownError {
    LOGIN_FAILED,
    LOGIN_DEACTIVATED,
    SSO_ERROR,
    SSO_AUTH_REQUIRED,
    SSO_NOT_AVAILABLE,
    SSO_PROVIDER_ERROR,
    API_NOT_AVAILABLE,
    API_FEATURE_NOT_AVAILABLE
}
