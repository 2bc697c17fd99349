package com.melletra.mobile.production.ui.troubleshoot

import android.view.View

/**
 * Recomputes the scan window whenever the preview view's size changes.
 */
class LongRequestAction(
    private val fragment: EmergencyQAScanFragment
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            fragment.updateWindowProportion()
        }
    }
}
