/*
 * Holds the outcome of matching an input string: whether it matched, its CodeOrigin, and optional
 * parsed parts.
 */
package com.melletra.mobile.android_sdk.def

open class MatcherResultBase @JvmOverloads constructor(
    val input: String,
    val matches: Boolean,
    val origin: CodeOrigin,
    val codeId: String? = null,
    val encodedParamsString: String? = null,
    val customKey: String? = null,
    val host: String? = null
)
