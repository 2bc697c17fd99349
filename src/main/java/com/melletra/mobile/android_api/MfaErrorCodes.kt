/*
 * Server error-code strings for multi-factor authentication states.
 */
package com.melletra.mobile.android_api

object MfaErrorCodes {
    const val SETUP_REQUIRED = "auth.mfa.setup_required"
    const val REQUIRED = "auth.mfa.required"
}
