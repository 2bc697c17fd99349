/*
 * Compile-time string constants: an application tag and a default server base URL.
 */
package com.melletra.mobile.core.def

object FlavourDependentConstants {
    const val APP_TAG: String = "qa"
    const val DEFAULT_SERVER: String = "https://api.backend.example"
}
