/*
 * Result of CodeRouteFactory.getPayload: the API host to call and the code space to use.
 */
package com.melletra.mobile.android_api.model.common

internal data class CodeRoute(
    val apiHost: String,
    val codeSpace: String
)
