package com.melletra.mobile.android_sdk.util

import java.io.Serializable
import java.util.regex.Matcher
import java.util.regex.Pattern

import org.ahocorasick.trie.Trie

/**
 * A trie-based matcher that matches the code string against the given set of keywords, then uses
 * the regular expression given by [getRegex] for the found keyword to match the code even further.
 *
 * Note that the regex covers only the part after the keyword, not the code string as a whole.
 */

abstract class BaseCombinedMatcher(keywords: Collection<String>) : BaseMatcher(), Serializable {

    /**
     * Overlapping hits are dropped and case is ignored, so "ABC" and "abc" count as the same
     * keyword.
     */
    private val trie: Trie = Trie.builder().ignoreOverlaps().ignoreCase().addKeywords(keywords).build()
    private var previousKeyword: String? = null
    private lateinit var regexPattern: Pattern

    abstract fun getRegex(keyword: String): String

    override fun parse(content: String): ParseOutput {
        // If there is no keyword found in the trie, or if the code is in invalid format
        // (i.e. code with keyword present, but does not match the simple regex),
        // the next matcher in the chain, if present, will have a try.
        var matcher: Matcher? = null
        var matchedKeyword: String? = null

        val keywords = trie.parseText(content)
        if (keywords.isNotEmpty()) {
            // Only the first emit is used; any later keyword in the content is ignored.
            val emit = keywords.iterator().next()
            matchedKeyword = emit.keyword

            // The compiled pattern is cached and only rebuilt when the first keyword differs from
            // the last call's, so a repeated keyword skips recompiling.
            if (!::regexPattern.isInitialized || previousKeyword != matchedKeyword) {
                regexPattern = Pattern.compile(getRegex(matchedKeyword))
                previousKeyword = matchedKeyword
            }
            // The regex sees only the text after the keyword; emit.end is inclusive, so end + 1 is
            // the first character past it. A keyword that ends the string leaves an empty tail.
            matcher = regexPattern.matcher(content.substring(emit.end + 1))
        }

        return ParseOutput(matcher, matchedKeyword)
    }
}
