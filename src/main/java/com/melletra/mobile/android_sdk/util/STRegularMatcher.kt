package com.melletra.mobile.android_sdk.util

import com.melletra.mobile.android_sdk.def.CodeOrigin
import com.melletra.mobile.android_sdk.def.MatcherResultST

/**
 * A matcher that recognizes ST codes.
 *
 * This matcher **only** handles regular ST codes and not Proofsheets so can be considered ⚠️ deprecated.
 * Use [STMatcher] and set `supportProofsheets` to false for that behaviour instead.
 */
@Deprecated(
    message = "use STMatcher(false) instead.",
    replaceWith = ReplaceWith("STMatcher(false)", "com.melletra.mobile.android_sdk.util.STMatcher")
)
/**
 * Same pattern as STMatcher.ST_REGULAR_REGEX_PATTERN: group 1 scheme, 2 host, 3 code id, 4
 * optional custom key.
 */
class STRegularMatcher : BaseRegexMatcher(
    "^(?i)(HTTP[S]?)://" +
            // host (group 2)
            "((?:[a-z0-9-]+\\.)*(?:ST4.CH|QR1.CH|QR2.CH))/(?:API/)?(?:Q/)?" +
            // code id (group 3)
            "([A-Z0-9_-]+)" +
            // optional custom key (group 4)
            // with optional slash /, optional trailing slash /
            "(?:/([\\w]{1,16})?[/]?)?$"
) {

    override fun makeResult(input: String, parseOutput: ParseOutput): MatcherResultST {
        // The !! throws NullPointerException when the parse output carries no matcher.
        val regionMatcher = parseOutput.matcher!!
        if (regionMatcher.matches()) {
            val host = regionMatcher.group(2)
            val encodedParamsString = try {
                // Drops 10 characters from each end of the code id. Ids under 20 characters throw
                // and become null, and exactly 20 give "", which also becomes null.
                regionMatcher.group(3)?.let { it.substring(10, it.length - 10) }
            } catch (e: IndexOutOfBoundsException) {
                null
            }?.ifEmpty { null }
            // Null when no custom key segment is present.
            val customKey = regionMatcher.group(4)

            return MatcherResultST.Builder(input, true, CodeOrigin.REGULAR)
                .codeId(regionMatcher.group(3))
                .encodedParamsString(encodedParamsString)
                .customKey(customKey)
                .baseUrl(regionMatcher.group(1) + "://" + host)
                .host(host)
                .build()
        } else {
            // No match returns an invalid result with UNKNOWN origin, not null.
            return MatcherResultST.Builder(input, false, CodeOrigin.UNKNOWN)
                .build()
        }
    }
}
