package com.melletra.mobile.android_sdk.util

import com.melletra.mobile.android_sdk.def.CodeOrigin
import com.melletra.mobile.android_sdk.def.MatcherResultST

import java.util.regex.Matcher

class ProofsheetMatcher : BaseRegexMatcher("^(?i)ST://PROOFSHEET/([\\d]+)/(?:S([\\d]+)/)?R([\\d]+)/C([\\d]+)/\$") {
    override fun makeResult(input: String, parseOutput: ParseOutput): MatcherResultST {
        val matcher: Matcher = parseOutput.matcher!!
        // toIntOrNull rejects digit runs too long for Int, so the toInt calls below cannot throw.
        return if (matcher.matches() && (1..4).all { i -> matcher.group(i).let { it == null || it.toIntOrNull() != null } }) {
            val builder: MatcherResultST.Builder = MatcherResultST.Builder(input, true, CodeOrigin.PROOFSHEET)
                .proofsheetId(matcher.group(1).toInt())
                .psRow(matcher.group(3).toInt())
                .psColumn(matcher.group(4).toInt())
            // the S segment (equipment substrate id) is optional
            if (matcher.group(2) != null) {
                builder.equipmentSubstrateId(matcher.group(2).toInt())
            }
            builder.build()
        } else {
            MatcherResultST.Builder(input, false, CodeOrigin.UNKNOWN).build()
        }
    }
}
