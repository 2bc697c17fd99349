package com.melletra.mobile.android_sdk.core.auth

import com.melletra.mobile.android_sdk.def.BarcodeFormatST
import com.melletra.mobile.android_sdk.util.BaseMatcher
import com.melletra.mobile.android_sdk.util.STMatcher

/**
 * Creates a QR reader that reacts to the specified content regex.
 * @param contentRegex The list of regex expressions that the read message should satisfy
 */
class QrProcessor @JvmOverloads constructor(contentRegex: List<BaseMatcher> = arrayListOf(STMatcher())) : TwoDCodeProcessor(
    contentRegex) {

    /**
     * Restricting to QR alone makes the base init pick QRCodeMultiReader, which decodes several
     * codes and keeps only the first one.
     */
    override fun obtainFormats(): Set<BarcodeFormatST> {
        return setOf(BarcodeFormatST.QR_CODE)
    }
}
