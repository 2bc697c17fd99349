/*
 * Builds match results for several keyword prefixes, each with its own regex and the capture
 * groups holding the id and an optional custom key; getRegex supplies each keyword's pattern, and
 * makeResult reads those groups from the parse output's matcher.
 */
package com.melletra.mobile.android_sdk.util

import com.melletra.mobile.android_sdk.def.CodeOrigin
import com.melletra.mobile.android_sdk.def.MatcherResultST

/** Parser that matches multiple regex under the same prefix */
class CustomPrefixMatcher(private val prefixVariants : HashMap<String, RegexInfo>) : BaseCombinedMatcher(prefixVariants.keys) {

    /**
     * A customKeyGroup of -1 means no custom key is read.
     */
    data class RegexInfo(val pattern: String, val idGroup: Int, val customKeyGroup: Int)

    override fun makeResult(input: String, parseOutput: BaseMatcher.ParseOutput): MatcherResultST {
        val matcher = parseOutput.matcher!!
        return if (matcher.matches()) {
            // Keywords missing from the map fall back to group 1 and no custom key.
            val idGroup = prefixVariants[parseOutput.keyword]?.idGroup ?: 1
            val customKey = prefixVariants[parseOutput.keyword]?.customKeyGroup ?: -1

            val codeId = matcher.group(idGroup)
            // strip 10 characters from each end of the code id; too short ids yield no params
            val paramString = try {
                // A 25-character id keeps characters 10 to 14; exactly 20 leaves an empty string,
                // made null, and shorter ids throw, also giving null.
                val originalString = codeId?.substring(10, codeId.length - 10)
                originalString?.ifEmpty { null }
            } catch (e: IndexOutOfBoundsException) {
                null
            }

            val baseUrl = parseOutput.keyword
            val host = baseUrl?.trim()?.ifEmpty { null }

            val builder = MatcherResultST.Builder(input, true, CodeOrigin.REGULAR)
                .codeId(codeId)
                .encodedParamsString(paramString)
                .baseUrl(parseOutput.keyword)
                .host(host)

            if(customKey != -1) {
                builder.customKey(matcher.group(customKey))
            }

            builder.build()
        } else {
            MatcherResultST.Builder(input, false, CodeOrigin.UNKNOWN).build()
        }
    }

    /**
     * Any keyword missing from the map throws here.
     */
    override fun getRegex(keyword: String) = prefixVariants[keyword]?.pattern
            ?: throw RuntimeException("The provided variants should be using non-null meaningful regex strings")
}
