package com.melletra.mobile.production.ui.workorder

import android.view.View

/**
 * Re-fits the scanning window ([update]) when the preview view changes size.
 */
class ScanLayoutChangeListener(
    private val update: () -> Unit
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Only a change of width or height re-fits the window, while a move at the same size, or a
        // relayout with no change, does nothing.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update()
        }
    }
}
