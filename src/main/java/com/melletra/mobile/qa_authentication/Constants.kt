/*
 * Bundle keys for passing the auth mode and custom prefixes.
 */
package com.melletra.mobile.qa_authentication

object Constants {
    const val AUTH_MODE_BUNDLE_KEY = "auth_mode"
    const val AUTH_PREFIXES_BUNDLE_KEY = "custom_prefixs"
}
