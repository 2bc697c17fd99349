package com.melletra.mobile.android_sdk.util

import android.util.Log

import com.melletra.mobile.android_sdk.def.CodeOrigin
import com.melletra.mobile.android_sdk.def.MatcherResultBase

class ContentMatcher(
    private val contentRegex: List<BaseMatcher> = arrayListOf(STMatcher())
) {

    /**
     * Matches the contents of the code with the matchers given at initialization, in order.
     * If a matcher matches, it returns the result made by that matcher.
     * Otherwise returns with matched:false and the whole content.
     */

    fun matchContent(content: String): MatcherResultBase {
        Log.i("jdoe ContentMatcher", " " + contentRegex.size)
        // Matchers run in list order and the first full match wins, so more specific matchers must
        // come earlier.
        for (matcher in contentRegex) {
            val output = matcher.parse(content)
            // Requires the whole checked text to match, not just a prefix, before a matcher's
            // result is used.
            if (output.matcher != null && output.matcher.matches()) {
                return matcher.makeResult(content, output)
            }
        }

        // Fallback when nothing matched: the raw content, marked unmatched with unknown origin.
        return MatcherResultBase(content, false, CodeOrigin.UNKNOWN)
    }
}
