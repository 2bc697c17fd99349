package com.melletra.mobile.production.ui

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Insets listener of the QA activity (kind 9): pads the view by the system bars, so a layout that
 * draws behind them keeps its content clear of them.
 */
class WindowInsetsListener(private val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Replaces any padding the layout set.
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        // Returned unconsumed, so child views receive the insets too.
        return insets
    }
}
