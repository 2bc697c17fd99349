package com.melletra.mobile.android_sdk.util

import com.melletra.mobile.android_sdk.def.MatcherResultBase

import java.io.Serializable
import java.util.regex.Matcher

/**
 * Matchers allow ScanEngine to tell what type of code it got from whatever information was scanned.
 */

abstract class BaseMatcher : Serializable {

    /**
     * A null matcher means the matcher found nothing to try; keyword is null for matchers without
     * keywords.
     */
    data class ParseOutput(val matcher: Matcher?, val keyword: String?)

    /**
     *  Called after the @parse function has been called with parsedOutput
     */
    abstract fun makeResult(input: String, parseOutput: ParseOutput): MatcherResultBase

    abstract fun parse(content: String): ParseOutput

    /**
     * Builds a result even when the match failed, unlike ContentMatcher, which checks matches()
     * first.
     */
    fun parseAndMakeResult(content: String) = makeResult(content, parse(content))

}
