/*
 * Limits the 2D code processor to Data Matrix; the parent's init calls obtainFormats and, for this
 * single format, builds a Data Matrix reader.
 */
package com.melletra.mobile.android_sdk.core.auth

import com.melletra.mobile.android_sdk.def.BarcodeFormatST
import com.melletra.mobile.android_sdk.util.BaseMatcher
import com.melletra.mobile.android_sdk.util.STMatcher

/**
 * A class to read and parse Data Matrix codes
 */
class DMProcessor @JvmOverloads constructor(contentRegex: List<BaseMatcher> = arrayListOf(STMatcher())) : TwoDCodeProcessor(
    contentRegex) {
    override fun obtainFormats(): Set<BarcodeFormatST> {
        return setOf(BarcodeFormatST.DATA_MATRIX)
    }
}
