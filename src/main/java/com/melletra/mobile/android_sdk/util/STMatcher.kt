package com.melletra.mobile.android_sdk.util

import android.util.Log
import com.melletra.mobile.android_sdk.def.CodeOrigin
import com.melletra.mobile.android_sdk.def.MatcherResultST

/**
 * A matcher that recognizes ST codes.
 *
 * Handles regular ST URLs, plus either ST proofsheet URLs or GS1 URLs.
 *
 * @property [supportProofsheets] whether to parse Proofsheets URLs (true) or GS1 URLs (false).
 */
class STMatcher(val supportProofsheets: Boolean = true) : BaseRegexMatcher(
    if (supportProofsheets) ST_REGULAR_REGEX_PATTERN + "|" + ST_PS_REGEX_PATTERN else ST_REGULAR_REGEX_PATTERN + "|" + ST_GS1_REGEX
) {
    /**
     * The patterns are joined with "|", so groups are numbered across both alternatives: the
     * regular pattern owns groups 1-4, then the proofsheet pattern owns 5-8 or the GS1 pattern
     * owns 5-7.
     */
    companion object {
        const val ST_REGULAR_REGEX_PATTERN = "^(?i)(HTTP[S]?)://" +
                // host (group 2)
                "((?:[a-z0-9-]+\\.)*(?:ST4.CH|QR1.CH|QR2.CH))/(?:API/)?(?:Q/)?" +
                // code id (group 3)
                "([A-Z0-9_-]+)" +
                // optional custom key (group 4)
                // with optional slash /, optional trailing slash /
                "(?:/([\\w]{1,16})?[/]?)?$"

        const val ST_PS_REGEX_PATTERN = "^(?i)ST://PROOFSHEET/" +
                // proofsheet id (group 1)
                "([\\d]+)/" +
                // optional equipment substrate id (group 2)
                "(?:S([\\d]+)/)?" +
                // code position on proofsheet: row (group 3) and column (group 4)
                "R([\\d]+)/C([\\d]+)/\$"

        // For GS1-based QR codes, only check that a GTN is in there somewhere.
        const val ST_GS1_REGEX = "^(?i)(HTTP[S]?)://(" + // scheme (group 1), full domain (group 2)
                ".*?)/" +
                // 00 or 01 prefix with an 18 or 14 (respectively) digit GTN, optionally properly terminated (group 3)
                "((?:00/\\d{18}|01/\\d{14})(?:[/?#]|\$).*)"
    }

    override fun makeResult(input: String, parseOutput: ParseOutput): MatcherResultST {
        Log.i("dev ContentMatcher makeResult"," $input")
        // The !! throws NullPointerException when the parse output carries no matcher.
        val regionMatcher = parseOutput.matcher!!

        if (regionMatcher.matches()) {
            // GS1 detection is a plain substring check on the raw input, made before the group
            // checks below.
            if (input.contains("/00/") || input.contains("/01/")) {
                // For GS1 URLs, the code id is the GTN path without any query string:
                val gtnOrCodeId = (regionMatcher.group(7)
                    ?: "${regionMatcher.group(3)}/${regionMatcher.group(4)}").substringBefore("?")

                // there is no support for specifying a custom key for GS1 codes:
                val customKey = ""

                // Group 5 is the GS1 scheme and group 1 the regular scheme.
                val baseUrl = regionMatcher.group(6 - 1) ?: regionMatcher.group(1)
                // Group 6 is the GS1 domain and group 2 the regular host.
                val host = regionMatcher.group(6) ?: regionMatcher.group(2)
                return MatcherResultST.Builder(input, true, CodeOrigin.REGULAR)
                    .codeId(gtnOrCodeId)
                    .encodedParamsString(null)
                    .customKey(customKey)
                    .baseUrl(baseUrl + "://" + host)
                    .host(host)
                    .build()
            }

            // A null group 3 means the regular alternative did not match, so groups 5-8 hold the
            // proofsheet values.
            if (supportProofsheets && regionMatcher.group(3) == null) {
                // A number beyond Int range makes the input a non-matching one.
                if ((5..8).any { regionMatcher.group(it)?.toIntOrNull() == null && regionMatcher.group(it) != null }) {
                    return MatcherResultST.Builder(input, false, CodeOrigin.UNKNOWN).build()
                }
                val builder = MatcherResultST.Builder(input, true, CodeOrigin.PROOFSHEET)
                    .proofsheetId(Integer.parseInt(regionMatcher.group(5)))
                    .psRow(Integer.parseInt(regionMatcher.group(7)))
                    .psColumn(Integer.parseInt(regionMatcher.group(8)))
                // The equipment substrate id is set only when the optional S segment is present.
                if (regionMatcher.group(6) != null) {
                    builder.equipmentSubstrateId(Integer.parseInt(regionMatcher.group(6)))
                }
                return builder.build()
            }

            val host = regionMatcher.group(2)
            val encodedParamsString = try {
                // Drops 10 characters from each end of the code id: 25 characters leave the middle
                // 5. Under 20 characters, substring throws and the value becomes null. Exactly 20
                // give "", which ifEmpty turns into null.
                regionMatcher.group(3)?.let { it.substring(10, it.length - 10) }
            } catch (e: IndexOutOfBoundsException) {
                null
            }?.ifEmpty { null }

            // Null when the URL has no custom key segment.
            val customKey = regionMatcher.group(4)

            return MatcherResultST.Builder(input, true, CodeOrigin.REGULAR)
                .codeId(regionMatcher.group(3))
                .encodedParamsString(encodedParamsString)
                .customKey(customKey)
                .baseUrl(regionMatcher.group(1) + "://" + host)
                .host(host)
                .build()
        } else {
            // A non-matching input still yields a result, marked invalid with UNKNOWN origin.
            return MatcherResultST.Builder(input, false, CodeOrigin.UNKNOWN)
                .build()
        }
    }
}
