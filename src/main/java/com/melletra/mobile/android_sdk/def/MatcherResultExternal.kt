package com.melletra.mobile.android_sdk.def

/**
 * Matcher result for non-ST codes
 */
class MatcherResultExternal @JvmOverloads constructor(
    input: String,
    matches: Boolean,
    codeId: String? = null,
    params: String? = null,
    customKey: String? = null,
    host: String? = null
) : MatcherResultBase(
    input,
    matches,
    if (matches) CodeOrigin.REGULAR else CodeOrigin.UNKNOWN,
    codeId,
    params,
    customKey,
    host
)
