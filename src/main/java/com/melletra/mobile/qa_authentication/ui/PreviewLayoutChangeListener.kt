package com.melletra.mobile.qa_authentication.ui

import android.view.View

/**
 * Keeps the scanning overlay's window sized to the preview each time the preview lays out again.
 */
class PreviewLayoutChangeListener(private val fragment: ScanningFragment) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        fragment.updateWindowProportion()
    }
}
