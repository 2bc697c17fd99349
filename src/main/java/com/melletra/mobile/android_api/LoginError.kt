/*
 * Login failures classified from login.* codes by KnownError.getExceptionType.
 */
package com.melletra.mobile.android_api

enum class LoginError: KnownError {
    DEACTIVATED,
    FAILED
}
