/*
 * Compiles regex once at construction; each parse logs it and returns an unrun Matcher over the
 * whole content, with a null keyword.
 */
package com.melletra.mobile.android_sdk.util

import android.util.Log

import java.io.Serializable
import java.util.regex.Pattern

abstract class BaseRegexMatcher(val regex: String) : BaseMatcher(), Serializable {
    private val regexPattern: Pattern = Pattern.compile(regex)

    override fun parse(content: String): ParseOutput {
        Log.i("jdoe ContentMatcher", " BaseRegexMatcher:: $regex")
        return ParseOutput(regexPattern.matcher(content), null)
    }
}
